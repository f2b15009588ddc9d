/*
 * Runs the lifecycle tasks for major data releases and checks each effect by reading the release
 * list back from the service. Index 0 of that list is the operational release and index 1 is the
 * release a test creates. The main test takes one created release through upgrade, update, test
 * tape and deletion in that order, because each step works on the state the previous one left. A
 * second test shows that upgrade and deletion of the operational release end with a warning. An
 * access manager that grants every release is answered for both tests.
 */
package selveria.cfmu.chmi.task.env.process.major;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.AccessManager;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.common.AbstractMajorDRListContainerControllerStub;
import selveria.cfmu.chmi.controller.env.process.major.CreateEnvTestTapeFromMajorDRControllerStub;
import selveria.cfmu.chmi.controller.env.process.major.CreateMajorDRControllerStub;
import selveria.cfmu.chmi.controller.env.process.major.DeleteMajorDRControllerStub;
import selveria.cfmu.chmi.controller.env.process.major.UpgradeMajorDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.process.DRId;
import selveria.cfmu.cua.domain.env.process.MDR;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MajorDrTasksTest {

    /**
     * A single recorder stands in for every controller type these tasks call, so all their calls
     * and messages collect in one place.
     */
    private final ControllerRecorder controller = new ControllerRecorder(CreateMajorDRControllerStub.class,
            CreateEnvTestTapeFromMajorDRControllerStub.class, DeleteMajorDRControllerStub.class, UpgradeMajorDRControllerStub.class,
            AbstractMajorDRListContainerControllerStub.class, DataReleaseApplicationControllerStub.class);
    /**
     * The same recorder seen as the data release application controller, which the upgrade, update
     * and delete tasks take.
     */
    private final DataReleaseApplicationControllerStub drApp = controller.as(DataReleaseApplicationControllerStub.class);
    private ChmiDataRelease ops;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        // The client connection is dropped before each test, and the assertions then rely on the
        // first release read being the operational one.
        CuaClientService.disconnect();
        ops = releases().get(0);
        // The operational release is made current so that there is a current release to fall back
        // to after a deletion.
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(ops, null);
        // Every release is reported as accessible, which is why two accessible releases are
        // counted after the upgrade.
        controller.answer("getAccessManager", (AccessManager) r -> true);
    }

    private static List<ChmiDataRelease> releases() throws ServiceException {
        return DataReleaseTaskHelper.toChmiDataRelease(selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAllDataReleases("tester"));
    }

    private String last() {
        // Returns the most recent message recorded from any of the controllers.
        return controller.messages().get(controller.messages().size() - 1);
    }

    @Test
    void aMajorDrIsCreatedUpgradedUpdatedTapedAndDeleted() throws ServiceException {
        // The AIRAC cycle 2613 given here is read back from the created release below.
        new CreateMajorDrTask(controller.context(), ops, 2613, new DateTime(1_800_000_000_000L)).run();
        assertTrue(last().startsWith("INFO: Create Major Data Release was successful. Job Started : Job ID "), last());
        // The new release is at index 1, after the operational one.
        ChmiDataRelease created = releases().get(1);
        assertEquals(2613, created.getMdr().getReleaseId().getAiracCycleNumber());
        assertEquals(DataReleaseType.PREPARATION, created.getMdr().getReleaseStatus());

        UpgradeMajorDrTask upgrade = new UpgradeMajorDrTask(controller.context(), drApp, created);
        upgrade.run();
        assertEquals(TaskStatus.SUCCESS, upgrade.getStatus());
        // The upgrade moves the release from PREPARATION to PREOPS.
        assertEquals(DataReleaseType.PREOPS, releases().get(1).getMdr().getReleaseStatus());
        assertEquals(2, ChmiAccess.getChmiControllerInstance().getAccessibleDataReleaseList().size());

        // The target id keeps cycle 2613 and the creation date but has sequence number 2, and that
        // number is what the displayed list shows afterwards.
        DRId releaseId = new DRId(2, 2613, new DateTime(1_800_000_000_000L));
        // The created release is made current here, so the final assertion can show that deleting
        // it switches the current release back to the operational one.
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(created, null);
        UpdateMajorDrTask<AbstractMajorDRListContainerControllerStub> update =
                new UpdateMajorDrTask<AbstractMajorDRListContainerControllerStub>(controller.context(), drApp, created, releaseId, "AIRAC 2613 bis");
        update.run();
        assertEquals(TaskStatus.SUCCESS, update.getStatus());
        @SuppressWarnings("unchecked")
        List<MDR> shown = (List<MDR>) controller.callsTo("displayMajorDRList").get(0)[0];
        assertEquals("AIRAC 2613 bis", shown.get(0).getNote());
        assertEquals(2, shown.get(0).getReleaseId().getReleaseSequenceNumber());

        new CreateMajorDrTestTapeTask(controller.context(), created).run();
        // The job id is the last word of the last message: a message ending in "Job ID 7" gives 7.
        int tape = Integer.parseInt(last().substring(last().lastIndexOf(' ') + 1));
        // The report of that job, looked up by its id, shows that a test tape job was run.
        assertTrue(ProcessCuaServiceProvider.viewJobReport("tester", created.getCuaMajorDataRelease(), tape, null)
                .contains("Create Env Test Tape"));

        DeleteMajorDrTask delete = new DeleteMajorDrTask(controller.context(), drApp, created);
        delete.run();
        assertEquals(TaskStatus.SUCCESS, delete.getStatus());
        // After the deletion only the operational release is left in the list.
        assertEquals(List.of(ops.getMdr().getDrId()), releases().stream().map(r -> r.getMdr().getDrId()).toList());
        assertEquals(ops.getMdr().getDrId(), ChmiAccess.getChmiControllerInstance().getCurrentDataRelease().getMdr().getDrId());
    }

    @Test
    void theOperationalMajorDrCanBeNeitherUpgradedNorDeleted() {
        // The operational release is refused with a WARNING status instead of a thrown exception.
        UpgradeMajorDrTask upgrade = new UpgradeMajorDrTask(controller.context(), drApp, ops);
        upgrade.run();
        assertEquals(TaskStatus.WARNING, upgrade.getStatus());
        DeleteMajorDrTask delete = new DeleteMajorDrTask(controller.context(), drApp, ops);
        delete.run();
        assertEquals(TaskStatus.WARNING, delete.getStatus());
        // The refusal message names the release by its DR id.
        assertEquals("The operational data release " + ops.getMdr().getDrId() + " cannot be removed", delete.getStatusMessage());
    }
}
