/*
 * Drives the edition tasks against a fresh server and checks their status, the controller
 * callbacks they make, the messages shown and the server's resulting state. One ControllerRecorder
 * implements all three controller stubs, so the callbacks to the edition window, the application
 * and the list window land in one shared record. Setup opens DMR1 and DMR2 and creates point KOK
 * in DMR1, valid over days [0, 100), which leaves it locked there. The tests read the outcome back
 * through stored() and lockingDmrs().
 */
package selveria.cfmu.chmi.task.env.common;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectListEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.EnvValidationMode;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PointState;
import selveria.cfmu.cua.domain.env.rt.RouteState;
import selveria.cfmu.cua.domain.env.rt.SidRoute;
import selveria.cfmu.cua.domain.env.update.pt.PointUpdate;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Load and show, lock, save, unlock, create, delete, validate an object and change its business id. */
class EditTasksTest {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * The three stub views are the same proxy, so envApp, window and the context's controller all
     * record into this one instance.
     */
    private final ControllerRecorder controller = new ControllerRecorder(EnvObjectEditionControllerStub.class,
            EnvApplicationControllerStub.class, EnvObjectListEditionControllerStub.class);
    private final UsageContext context = controller.context();
    private final EnvApplicationControllerStub envApp = controller.as(EnvApplicationControllerStub.class);
    private final EnvObjectListEditionControllerStub window = controller.as(EnvObjectListEditionControllerStub.class);
    private ChmiDataRelease dr;
    private PointHeader ref;
    private Point point;

    @BeforeEach
    void lockAStoredPointInDmr1WithDmr2Open() throws ServiceException {
        dr = ControllerRecorder.newServer();
        ProcessCuaServiceProvider.create("tester", "DMR1", "first");
        ProcessCuaServiceProvider.create("tester", "DMR2", "second");
        point = point("KOK");
        PointState state = new PointState();
        // KOK is valid over days [0, 100); the rename test relies on day 10 falling inside this
        // range.
        state.setPeriod(PeriodHelper.createPeriod(0, 100 * DAY));
        point.setStates(new PointState[] {state});
        // The uid assigned by the server is written back into the point, so later saves of this
        // same instance target the stored object.
        point.setUid(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", point).getUid());
        ref = EnvTaskHelper.createEnvObjectHeader(point.getUid(), EnvObjectType.POINT, "KOK");
    }

    private static Point point(String bid) {
        Point point = new Point();
        point.setBid(bid);
        return point;
    }

    /**
     * Reads KOK back from the operational release through its header; the deletion test expects
     * null once it is gone.
     */
    private Point stored() throws ServiceException {
        return (Point) CuaServiceProvider.retrieve("tester", dr.getCuaDataRelease(), ref);
    }

    /**
     * Gives the DMR id of each lock in the operational release, with one entry per lock. Two
     * objects locked in DMR1 give "DMR1" twice.
     */
    private List<String> lockingDmrs() throws ServiceException {
        return Arrays.stream(ProcessCuaServiceProvider.viewLocks("tester", dr.getCuaDataRelease())).map(LockSignature::getDmrId).toList();
    }

    @Test
    void anObjectIsLoadedAndShownAndAListOfObjectsOpensADetailEach() {
        LoadTask<?, PointHeader, ?, ?, ?> task = new LoadTask<>(context, dr, ref);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        // The second argument of displayObject is the object shown.
        assertEquals("KOK", ((Point) controller.callsTo("displayObject").get(0)[1]).getBid());

        EnvObjectHeader other = EnvTaskHelper.createEnvObjectHeader("PT9", EnvObjectType.POINT, "OTHER");
        // The list task opens one detail per header, in list order, and passes the header as the
        // third argument.
        new EnvObjectListShowDetailTask(context, List.of(ref, other), envApp).run();
        assertEquals(List.of(ref, other), controller.callsTo("showDetail").stream().map(args -> args[2]).toList());
    }

    @Test
    void aLoadRetriesOnceWhenTheServerIsBusyWithAJob() throws Exception {
        // Starting a validation job makes the server busy, as the lock test below also shows.
        Job validation = ProcessCuaServiceProvider.initiateEnvVal("tester", dr.getCuaMajorDataRelease(), "BusinessIdCheck",
                EnvValidationMode.FULL);
        // After one second the thread reads the job's output, and the load's single retry then
        // succeeds. By then the load must already have met the busy server.
        Thread reader = new Thread(() -> {
            try {
                Thread.sleep(1000);
                ProcessCuaServiceProvider.viewEnvValOutput("tester", dr.getCuaMajorDataRelease(), validation.getJobId(),
                        validation.getCreationTime());
            } catch (InterruptedException | ServiceException e) {
                // A Runnable cannot throw checked exceptions, so they are wrapped.
                throw new IllegalStateException(e);
            }
        });
        reader.start();
        LoadTask<?, PointHeader, ?, ?, ?> task = new LoadTask<>(context, dr, ref);
        task.run();
        // Joining before the assertions makes sure the reader has finished.
        reader.join();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        // The object is displayed once, despite the retry.
        assertEquals(1, controller.callsTo("displayObject").size());
    }

    @Test
    void anObjectThatNoLongerExistsIsReportedByTheLoad() throws ServiceException {
        // The object is removed before the load, so the load ends in ERROR and nothing is
        // displayed.
        CuaServiceProvider.remove("tester", dr.getCuaDataRelease(), ref);
        LoadTask<?, PointHeader, ?, ?, ?> task = new LoadTask<>(context, dr, ref);
        task.run();
        assertEquals(TaskStatus.ERROR, task.getStatus());
        assertEquals(List.of("ERROR: Object no longer exists"), controller.messages());
        assertTrue(controller.callsTo("displayObject").isEmpty());
    }

    @Test
    void anObjectIsLockedInTheDmrTheUserPicksThenEdited() throws ServiceException {
        // The lock from setup is released first. With no DMR given, the task offers both open
        // DMRs, and the recorder picks the first one, DMR1.
        CuaServiceProvider.removeObjectFromDMR("tester", dr.getCuaDataRelease(), ref);
        LockTask<PointHeader, ?, ?, ?, ?> task = new LockTask<>(context, envApp, dr, null, ref, window);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertEquals(2, ((List<?>) controller.callsTo("selectDmr").get(0)[1]).size());
        Object[] edit = controller.callsTo("editObject").get(0);
        assertEquals("DMR1", edit[1]);
        assertEquals("KOK", ((Point) edit[2]).getBid());
        assertEquals(List.of("DMR1"), lockingDmrs());

        // the server's refusal (busy with a validation job) is shown and ends the task in error
        ProcessCuaServiceProvider.initiateEnvVal("tester", dr.getCuaMajorDataRelease(), "BusinessIdCheck", EnvValidationMode.FULL);
        // DMR1 is given here, so no choice is offered.
        LockTask<PointHeader, ?, ?, ?, ?> busy = new LockTask<>(context, envApp, dr, "DMR1", ref, window);
        busy.run();
        assertEquals(TaskStatus.ERROR, busy.getStatus());
        // The server's refusal names job 1 on MDR1.
        assertEquals(List.of("ERROR: IsBusyException: job 1 runs on MDR1"), controller.messages());
        // No further edit was started; the count stays at the first run's single call.
        assertEquals(1, controller.callsTo("editObject").size());
    }

    @Test
    void aLockHeldByAnotherDmrOffersToCloseTheWindow() throws ServiceException {
        CuaServiceProvider.removeObjectFromDMR("tester", dr.getCuaDataRelease(), ref);
        // The object is now locked in DMR2, so locking it for DMR1 fails with WARNING and the DMR2
        // lock stays.
        CuaServiceProvider.addObjectToDMR("tester", dr.getCuaDataRelease(), "DMR2", ref);
        LockTask<PointHeader, ?, ?, ?, ?> task = new LockTask<>(context, envApp, dr, "DMR1", ref, window);
        task.run();
        assertEquals(TaskStatus.WARNING, task.getStatus());
        assertEquals(1, controller.callsTo("lockFailed").size());
        assertEquals(List.of("WARNING: The object is locked, do you want to close the window?"), controller.messages());
        assertEquals(List.of("DMR2"), lockingDmrs());
        ((IProcedureStatusListener) controller.callsTo("prepareShutdown").get(0)[0]).procedureCompleted(ProcedureStatus.SUCCESS);
        assertEquals(1, controller.callsTo("shutdown").size());
    }

    @Test
    void aChangedObjectIsUnlockedOnceTheUserConfirmsThenReloaded() throws ServiceException {
        // Every notifyMessage call, including the unlock confirmation, now returns NO. The unlock
        // is cancelled and the DMR1 lock stays.
        controller.answer("notifyMessage", PromptChoices.NO);
        UnlockTask<PointHeader, ?, ?, ?, ?> refused = new UnlockTask<>(context, dr, ref, true, false, false, window);
        refused.run();
        assertEquals(TaskStatus.CANCELLED, refused.getStatus());
        assertEquals(List.of("DMR1"), lockingDmrs());

        controller.answer("notifyMessage", PromptChoices.OK);
        // With OK the confirmation goes through. The lock is released, and after the unplot and
        // unlockSucceeded callbacks the object is reloaded by its header.
        UnlockTask<PointHeader, ?, ?, ?, ?> task = new UnlockTask<>(context, dr, ref, true, false, false, window);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        // Index 1 is used because index 0 holds the prompt from the cancelled run above.
        assertEquals("INFO: Are you sure you want to Unlock KOK ?", controller.messages().get(1));
        assertEquals(1, controller.callsTo("unplot").size());
        assertEquals(1, controller.callsTo("unlockSucceeded").size());
        assertEquals(ref, controller.callsTo("loadAndDisplayObject").get(0)[1]);
        assertEquals(List.of(), lockingDmrs());
    }

    @Test
    void anUnlockInAMinorDrRolledBackMeanwhileWarnsAndClosesTheWindow() throws ServiceException {
        // A minor release is derived from the operational one, and point NIK is created in it
        // before the minor release is rolled back.
        ChmiDataRelease minor = new ChmiDataRelease(dr, ProcessCuaServiceProvider.createMiDR("tester", dr.getKind(),
                dr.getCuaDataRelease(), "minor").getMinorId());
        PointHeader created = EnvTaskHelper.createEnvObjectHeader(
                CuaServiceProvider.create("tester", minor.getCuaDataRelease(), "DMR1", point("NIK")).getUid(), EnvObjectType.POINT, "NIK");
        ProcessCuaServiceProvider.rollbackMiDR("tester", dr.getKind(), minor.getCuaDataRelease());
        // The unlock still ends in SUCCESS, but it warns the user and prepares the window's
        // shutdown.
        UnlockTask<PointHeader, ?, ?, ?, ?> task = new UnlockTask<>(context, minor, created, false, false, false, window);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertEquals(List.of("WARNING: The current window is going to be closed. Please rollback the current data release manually (if not already done)."),
                controller.messages());
        assertEquals(1, controller.callsTo("unlockSucceeded").size());
        assertEquals(1, controller.callsTo("prepareShutdown").size());
    }

    @Test
    void anEditedObjectIsSavedUnlockedAndShownThenItsWindowClosed() throws ServiceException {
        // The business id is changed on the point instance already stored and locked in DMR1.
        point.setBid("KOKSY");
        // With no update object and the flag false, a successful save unlocks the object, displays
        // the same instance and prepares the window's shutdown.
        SaveTask<PointHeader, Point, ?, ?, ?> task = new SaveTask<>(context, dr, ref, point, null, false, window);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertEquals(List.of("INFO: Save of POINT KOK completed successfully"), controller.messages());
        assertEquals(1, controller.callsTo("saveSucceeded").size());
        assertSame(point, controller.callsTo("displayObject").get(0)[1]);
        assertEquals(1, controller.callsTo("prepareShutdown").size());
        assertEquals("KOKSY", stored().getBid());
        assertEquals(List.of(), lockingDmrs());
    }

    @Test
    void aLiveUpdateIsSavedAndTheScreenToldItMayClose() throws ServiceException {
        PointUpdate update = new PointUpdate();
        // The update carries the stored point's uid and the new business id.
        update.setUid(point.getUid());
        update.setBid("KOKSY");
        // With the flag true, the outcome is reported through notifyShutdownStatus instead.
        new SaveTask<>(context, dr, ref, point, update, true, window).run();
        assertEquals(ProcedureStatus.SUCCESS, controller.callsTo("notifyShutdownStatus").get(0)[0]);
        assertEquals("KOKSY", stored().getBid());
    }

    @Test
    void aFatalReportGoesToTheControllerAndTheObjectStaysLocked() throws ServiceException {
        // KONAN is stored in DMR1 first, so renaming KOK to KONAN collides.
        CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", point("KONAN"));
        point.setBid("KONAN");
        new SaveTask<>(context, dr, ref, point, null, true, window).run();
        assertEquals(ProcedureStatus.FAILURE, controller.callsTo("notifyShutdownStatus").get(0)[0]);
        ValidationReport report = (ValidationReport) controller.callsTo("handleValidationReport").get(0)[0];
        assertEquals("Business id KONAN already used", report.getErrors()[0].getErrorMessage());
        // The fatal report reaches handleValidationReport, and no message is shown.
        assertTrue(controller.messages().isEmpty());
        assertEquals("KOK", stored().getBid());
        // There are two DMR1 locks: KOK's, which is kept, and KONAN's from its creation above.
        assertEquals(List.of("DMR1", "DMR1"), lockingDmrs());
    }

    @Test
    void aNewObjectIsCreatedAndUnlockedOrItsCreationLaunchedInThePickedDmr() throws ServiceException {
        // The header has no uid yet; after the task, retrieval through it finds KONAN.
        PointHeader created = EnvTaskHelper.createEnvObjectHeader(null, EnvObjectType.POINT, "KONAN");
        CreateTask<PointHeader, Point, ?, ?, ?> task = new CreateTask<>(context, envApp, dr, "DMR1", point("KONAN"), created, false);
        task.run();
        assertEquals(List.of("INFO: Save of POINT KONAN completed successfully"), controller.messages());
        assertEquals(1, controller.callsTo("creationCompleted").size());
        assertTrue(task.canBeForgotten());
        assertEquals("KONAN", CuaServiceProvider.retrieve("tester", dr.getCuaDataRelease(), created).getBid());
        // Only KOK's lock remains, since the created KONAN is unlocked again.
        assertEquals(List.of("DMR1"), lockingDmrs());

        // With no DMR given, the recorder picks DMR1. The launch passes the release, DMR1, the
        // source header and the point as arguments 1 to 4.
        new CreateFromTask<>(context, envApp, dr, null, point, ref).run();
        Object[] launch = controller.callsTo("launchCreation").get(0);
        assertEquals(List.of(dr, "DMR1", ref, point), List.of(launch).subList(1, 5));
    }

    @Test
    void aConfirmedDeletionRemovesTheObjectAndItsLock() throws ServiceException {
        // The delete confirmation is answered OK by the recorder's default.
        DeleteTask<?, PointHeader, ?, ?, ?> task = new DeleteTask<>(context, dr, ref);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertEquals(List.of("INFO: Are you sure you want to delete?", "INFO: Delete completed successfully"), controller.messages());
        assertEquals(1, controller.callsTo("deletionCompleted").size());
        assertNull(stored());
        assertEquals(List.of(), lockingDmrs());
    }

    @Test
    void theDeletionOfAnObjectThatNoLongerExistsGivesAFatalReport() throws ServiceException {
        // The object is removed before the deletion is attempted.
        CuaServiceProvider.remove("tester", dr.getCuaDataRelease(), ref);
        DeleteTask<?, PointHeader, ?, ?, ?> task = new DeleteTask<>(context, dr, ref);
        task.run();
        assertEquals(TaskStatus.ERROR, task.getStatus());
        ValidationReport report = (ValidationReport) controller.callsTo("handleValidationReport").get(0)[0];
        // The fatal report is tied to the missing object's uid.
        assertEquals(ref.getUid(), report.getUid());
        assertEquals(ValidationClassification.FATAL, report.getErrors()[0].getClassification());
        assertEquals("Unknown uid " + ref.getUid(), report.getErrors()[0].getErrorMessage());
    }

    @Test
    void aValidObjectIsReportedValidAndAUsedBusinessIdIsFatal() {
        PointHeader created = EnvTaskHelper.createEnvObjectHeader(null, EnvObjectType.POINT, "KONAN");
        // Both runs validate against the same new header. KONAN is free, while KOK is already
        // used, so only the first run shows the INFO message.
        new ValidateTask<>(context, dr, point("KONAN"), created, null, true).run();
        new ValidateTask<>(context, dr, point("KOK"), created, null, true).run();
        assertEquals(List.of("INFO: Validate of POINT KONAN completed successfully"), controller.messages());
        List<Object[]> reports = controller.callsTo("handleValidationReport");
        assertNull(EnvTaskHelper.getMostSeriousError((ValidationReport) reports.get(0)[0]));
        assertEquals(ValidationClassification.FATAL, EnvTaskHelper.getMostSeriousError((ValidationReport) reports.get(1)[0]));
    }

    @Test
    void aPointIsRenamedFromADateWithinItsValidity() throws ServiceException {
        // The lock from setup is released first, so the rename runs on an unlocked object and
        // leaves no lock behind.
        CuaServiceProvider.removeObjectFromDMR("tester", dr.getCuaDataRelease(), ref);
        ChangeBidTask<?, PointHeader, Point, ?, ?> task =
                new ChangeBidTask<>(context, envApp, dr, null, ref, new DateTime(10 * DAY), "KOKNEW", point);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertEquals(List.of("INFO: Change Bid performed successfully"), controller.messages());
        // The header passed in gets the new business id.
        assertEquals("KOKNEW", ref.getBusinessId());
        assertEquals(ref, controller.callsTo("loadAndDisplayObject").get(0)[1]);
        assertEquals("KOKNEW", stored().getBid());
        assertEquals(List.of(), lockingDmrs());
    }

    @Test
    void aRouteIsNotRenamedFromADateBeforeItsValidity() throws ServiceException {
        SidRoute sid = new SidRoute();
        sid.setBid("SID1");
        RouteState state = new RouteState();
        // SID1 becomes valid at day 10, so a change starting at day 5 comes before its validity.
        state.setPeriod(PeriodHelper.createPeriod(10 * DAY, 100 * DAY));
        sid.setStates(new RouteState[] {state});
        RouteHeader sidRef = EnvTaskHelper.createEnvObjectHeader(
                CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", (EnvObject) sid).getUid(), EnvObjectType.ROUTE, "SID1");
        ChangeBidTask<?, RouteHeader, SidRoute, ?, ?> task =
                new ChangeBidTask<>(context, envApp, dr, null, sidRef, new DateTime(5 * DAY), "SID2", sid);
        task.run();
        // The status is WARNING although the message is shown at ERROR level, and the stored
        // business id stays SID1.
        assertEquals(TaskStatus.WARNING, task.getStatus());
        assertEquals(List.of("ERROR: The starting date for the change should be later than the validity of the object."),
                controller.messages());
        assertEquals("SID1", CuaServiceProvider.retrieve("tester", dr.getCuaDataRelease(), sidRef).getBid());
    }
}
