/*
 * Runs the prevalidation release tasks and checks each effect by reading the release list back.
 * Index 0 of that list is the operational major release and higher indexes are the releases each
 * test creates. The access manager answered before each test reaches major releases only, so
 * prevalidation releases are counted as existing but not as accessible. The first test takes one
 * prevalidation release through creation, listing, update, reset, test tape and deletion in that
 * order. The second test creates one from a release in preparation, cancelling once at the prompt,
 * and shows that a reset is refused when the release is already in preparation.
 */
package selveria.cfmu.chmi.task.env.process.preval;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.AccessManager;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.preval.AbstractPrevalDRListContainerControllerStub;
import selveria.cfmu.chmi.controller.env.process.preval.CreateEnvTestTapeFromPrevalidationControllerStub;
import selveria.cfmu.chmi.controller.env.process.preval.CreatePrevalFromMajorDRControllerStub;
import selveria.cfmu.chmi.controller.env.process.preval.CreatePrevalFromPreparationControllerStub;
import selveria.cfmu.chmi.controller.env.process.preval.DeletePrevalidationControllerStub;
import selveria.cfmu.chmi.controller.env.process.preval.UpdatePrevalidationReleaseControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.process.PRV;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PrevalDrTasksTest {

    private final ControllerRecorder controller = new ControllerRecorder(CreatePrevalFromMajorDRControllerStub.class,
            CreatePrevalFromPreparationControllerStub.class, CreateEnvTestTapeFromPrevalidationControllerStub.class,
            DeletePrevalidationControllerStub.class, AbstractPrevalDRListContainerControllerStub.class,
            UpdatePrevalidationReleaseControllerStub.class, DataReleaseApplicationControllerStub.class);
    private final DataReleaseApplicationControllerStub drApp = controller.as(DataReleaseApplicationControllerStub.class);
    private ChmiDataRelease ops;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        CuaClientService.disconnect();
        // The first release read is the operational major release.
        ops = releases().get(0);
        // the profile gives access to the major DRs only
        controller.answer("getAccessManager", (AccessManager) r -> r.getPrv() == null);
    }

    private static List<ChmiDataRelease> releases() throws ServiceException {
        return DataReleaseTaskHelper.toChmiDataRelease(selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAllDataReleases("tester"));
    }

    private String last() {
        // Returns the most recent message recorded from any of the controllers.
        return controller.messages().get(controller.messages().size() - 1);
    }

    @Test
    void aPrevalDrIsCreatedListedUpdatedResetTapedAndDeleted() throws ServiceException {
        new CreatePrevalFromMajorDrTask(controller.context(), ops, "first try").run();
        assertTrue(last().startsWith("INFO: PreValidation Release request was sucessful. Job Started : Job ID "), last());
        // The new prevalidation release is at index 1, after the operational one.
        ChmiDataRelease prv = releases().get(1);
        assertEquals("first try", prv.getPrv().getNote());
        // The prevalidation release takes the AIRAC cycle of the major release it was created
        // from.
        assertEquals(ops.getMdr().getReleaseId().getAiracCycleNumber(), prv.getPrv().getSignature().getReleaseId().getAiracCycleNumber());

        // The prevalidation release is made current, so the last assertion can show that it is no
        // longer current after its deletion.
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(prv, null);
        new DisplayPrevalDrListTask<AbstractPrevalDRListContainerControllerStub>(controller.context()).run();
        @SuppressWarnings("unchecked")
        List<ChmiDataRelease> shown = (List<ChmiDataRelease>) controller.callsTo("displayPrevalDRList").get(0)[0];
        assertEquals(List.of(prv.getPrv().getSignature().getDrId()), shown.stream().map(r -> r.getPrv().getSignature().getDrId()).toList());

        // The new values are cycle 2613, a new date, sequence number 3 and a new note.
        UpdatePrevalDrTask update = new UpdatePrevalDrTask(controller.context(), drApp, prv, 2613, new DateTime(1_800_000_000_000L), 3, "second try");
        update.run();
        assertEquals(TaskStatus.SUCCESS, update.getStatus());
        PRV stored = releases().get(1).getPrv();
        assertEquals("second try", stored.getNote());
        assertEquals(3, stored.getSignature().getReleaseId().getReleaseSequenceNumber());
        // One release is accessible but two exist, because the access manager turns down any
        // release that has a prevalidation part.
        assertEquals(1, ChmiAccess.getChmiControllerInstance().getAccessibleDataReleaseList().size());
        assertEquals(2, ChmiAccess.getChmiControllerInstance().getExistingDataReleaseList().size());

        // valComp moves the release to PREOPS, which gives the reset a status to undo.
        ProcessCuaServiceProvider.valComp("tester", prv.getCuaMajorDataRelease());
        assertEquals(DataReleaseType.PREOPS, releases().get(1).getPrv().getSignature().getReleaseStatus());
        ResetPrevalDrTask reset = new ResetPrevalDrTask(controller.context(), drApp, prv);
        reset.run();
        assertEquals(TaskStatus.SUCCESS, reset.getStatus());
        assertEquals(DataReleaseType.PREPARATION, releases().get(1).getPrv().getSignature().getReleaseStatus());
        assertEquals(2, controller.callsTo("updatePrevalDRList").size());

        new CreatePrevalTestTapeTask(controller.context(), prv).run();
        assertTrue(last().startsWith("INFO: Create ENV Test Tape From PreValidation Data Release request was successful."), last());
        // Creating the test tape makes one request to prepareShutdown.
        assertEquals(1, controller.callsTo("prepareShutdown").size());

        DeletePrevalDrTask delete = new DeletePrevalDrTask(controller.context(), drApp, prv);
        delete.run();
        assertEquals(TaskStatus.SUCCESS, delete.getStatus());
        assertEquals(1, releases().size());
        // After the deletion the current release has no prevalidation part.
        assertNull(ChmiAccess.getChmiControllerInstance().getCurrentDataRelease().getPrv());
    }

    @Test
    void aPrevalDrIsCreatedFromAReleaseInPreparationUnlessCancelledOrAlreadyInPreparationToReset() throws ServiceException {
        // Creates a major release in preparation for cycle 2613, which is read back at index 1.
        ProcessCuaServiceProvider.createMDR("tester", ops.getCuaMajorDataRelease(), 2613, new DateTime(1_800_000_000_000L));
        ChmiDataRelease preparation = releases().get(1);
        // With the prompt answered NO the task ends as CANCELLED. The answer is then changed to OK
        // so that the next run goes ahead.
        controller.answer("notifyMessage", PromptChoices.NO);
        CreatePrevalFromPreparationTask cancelled = new CreatePrevalFromPreparationTask(controller.context(), preparation, "note");
        cancelled.run();
        assertEquals(TaskStatus.CANCELLED, cancelled.getStatus());
        controller.answer("notifyMessage", PromptChoices.OK);
        new CreatePrevalFromPreparationTask(controller.context(), preparation, "note").run();
        // Index 2 follows the operational release and the release in preparation.
        ChmiDataRelease prv = releases().get(2);
        assertEquals(2613, prv.getPrv().getSignature().getReleaseId().getAiracCycleNumber());

        // The new release is already in preparation, so the reset returns WARNING with a message
        // that names its DR id.
        ResetPrevalDrTask reset = new ResetPrevalDrTask(controller.context(), drApp, prv);
        reset.run();
        assertEquals(TaskStatus.WARNING, reset.getStatus());
        assertEquals(prv.getPrv().getSignature().getDrId() + " is already in preparation", reset.getStatusMessage());
    }
}
