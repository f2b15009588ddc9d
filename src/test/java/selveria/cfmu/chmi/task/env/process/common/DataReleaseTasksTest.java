/*
 * Checks the tasks that list, commit and roll back minor data releases, and the task that lists
 * major data releases, each against a fresh server and a recording controller. The helpers create
 * minor DRs over the operational DR, each holding one new point. After a task runs, the tests read
 * back the arguments it passed to the controller stubs and count the points that reached the
 * operational DR. The setup creates DMR1 before any helper runs, because every point is created
 * under it.
 */
package selveria.cfmu.chmi.task.env.process.common;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.env.EnvRollbackControllerStub;
import selveria.cfmu.chmi.controller.env.process.common.AbstractMajorDRListContainerControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.MDR;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class DataReleaseTasksTest {

    /**
     * Records every call made on the two stubs; each entry returned by callsTo is the argument
     * array of one call, in call order.
     */
    private final ControllerRecorder controller = new ControllerRecorder(EnvRollbackControllerStub.class,
            AbstractMajorDRListContainerControllerStub.class);
    private ChmiDataRelease ops;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        ops = ControllerRecorder.newServer();
        // DMR1 must exist before minorWithPoint creates a point under it.
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
    }

    /** A minor DR over the operational one, in which a point of that business id was created. */
    private ChmiDataRelease minorWithPoint(String bid) throws ServiceException {
        // The minor DR id comes from the service result, so each call opens a separate minor DR
        // over the operational one.
        ChmiDataRelease minor = new ChmiDataRelease(ops,
                ProcessCuaServiceProvider.createMiDR("tester", ops.getKind(), ops.getCuaDataRelease(), "DMR1").getMinorId());
        Point point = new Point();
        point.setBid(bid);
        // The point is created in the minor DR, not in ops, so it reaches ops only when that minor
        // DR is committed.
        CuaServiceProvider.create("tester", minor.getCuaDataRelease(), "DMR1", point);
        return minor;
    }

    private int points() throws ServiceException {
        // Counts every point in the operational DR using default query parameters, so commits show
        // up as a higher count.
        return selveria.cfmu.chmi.task.CuaServiceProvider.query("tester", ops.getCuaDataRelease(), new PtQueryParameters()).size();
    }

    @Test
    void theMinorDrIsListedThenCommittedOrRolledBack() throws ServiceException {
        ChmiDataRelease minor = minorWithPoint("KOK");
        new DisplayListForDrChangeTask(controller.context(), minor).run();
        @SuppressWarnings("unchecked")
        List<MiDRLiveUpdate> updates = (List<MiDRLiveUpdate>) controller.callsTo("displayInfoForDrChange").get(0)[0];
        // The single live update names the business id of the created point and the CREATED
        // action.
        assertEquals("KOK " + MiDRLiveUpdate.CREATED, updates.get(0).getObjectId() + " " + updates.get(0).getAction());

        new CommitForDrChangeTask(controller.context(), minor).run();
        // The rollback targets a second minor DR holding NIK; after a commit of KOK and this
        // rollback, ops holds exactly one point.
        new RollbackForDrChangeTask(controller.context(), minorWithPoint("NIK")).run();
        // One status call per task, in run order: the commit first, then the rollback.
        assertEquals(List.of(ProcedureStatus.SUCCESS, ProcedureStatus.SUCCESS),
                controller.callsTo("setControllerStateChangeStatus").stream().map(a -> a[0]).toList());
        assertEquals(1, points());

        // the minor DR is gone: a second rollback fails
        RollbackForDrChangeTask again = new RollbackForDrChangeTask(controller.context(), minor);
        again.run();
        // Rolling back an already committed minor DR ends as WARNING rather than throwing, and the
        // third status call reports FAILURE.
        assertEquals(TaskStatus.WARNING, again.getStatus());
        assertEquals(ProcedureStatus.FAILURE, controller.callsTo("setControllerStateChangeStatus").get(2)[0]);
    }

    @Test
    void aCommitWithABusinessIdAlreadyUsedShowsItsErrors() throws ServiceException {
        ChmiDataRelease first = minorWithPoint("KOK");
        // Both minor DRs create KOK, so the second commit clashes with the first.
        ChmiDataRelease second = minorWithPoint("KOK");
        new CommitForDrChangeTask(controller.context(), first).run();
        CommitForDrChangeTask commit = new CommitForDrChangeTask(controller.context(), second);
        commit.run();
        assertEquals(TaskStatus.WARNING, commit.getStatus());
        ValidationReport report = (ValidationReport) controller.callsTo("displayCommitErrors").get(0)[0];
        assertEquals("Business id KOK already used by PT3", report.getErrors()[0].getErrorMessage());
        // Only the point from the first commit reaches ops; the refused commit adds nothing.
        assertEquals(1, points());
    }

    @Test
    void onlyTheMajorDrsOfTheCurrentDrAreListed() throws ServiceException {
        // Adds a second major DR through the service, so the listing has something to filter out.
        ProcessCuaServiceProvider.createMDR("tester", ops.getCuaMajorDataRelease(), 2613, DateHelper.createDateTime());
        // The listing is scoped to the current DR, so ops must be made current first.
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(ops, null);
        new DisplayMajorDrListTask<AbstractMajorDRListContainerControllerStub>(controller.context(), ops).run();
        @SuppressWarnings("unchecked")
        List<MDR> shown = (List<MDR>) controller.callsTo("displayMajorDRList").get(0)[0];
        assertEquals(List.of("MDR1"), shown.stream().map(MDR::getDrId).toList());
        // Only MDR1 is shown, although the service holds two major DRs.
        assertEquals(2, ProcessCuaServiceProvider.retrieveAllMDR("tester", ops.getCuaMajorDataRelease()).length);
    }
}
