/*
 * Exercises the minor data release tasks on a new server where DMR1 has been created. Points are
 * written directly through the service provider into a chosen release, and the tasks are judged by
 * what they pass to the recorded controllers. Creating or connecting to a minor release makes it
 * the current data release. Commit, rollback and the handling of a cleaned-up release each leave a
 * current release that has no minor id, so the tests read current() after each task. The first
 * test commits one minor release and rolls back a second. The second test makes two minor releases
 * reuse one business id, so the second commit is refused and that release is cleaned up.
 */
package selveria.cfmu.chmi.task.env.process.minor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.PointType;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvProcessApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.minor.CleanupMinorDRControllerStub;
import selveria.cfmu.chmi.controller.env.process.minor.CreateMinorDRControllerStub;
import selveria.cfmu.chmi.controller.env.process.minor.MinorDRContentControllerStub;
import selveria.cfmu.chmi.controller.env.process.minor.MinorDRQueueControllerStub;
import selveria.cfmu.chmi.controller.env.process.minor.OpenMinorDRListControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.env.process.MiDRDetails;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class MinorDrTasksTest {

    private final ControllerRecorder controller = new ControllerRecorder(CreateMinorDRControllerStub.class,
            OpenMinorDRListControllerStub.class, MinorDRContentControllerStub.class, MinorDRQueueControllerStub.class,
            CleanupMinorDRControllerStub.class, EnvProcessApplicationControllerStub.class);
    /**
     * The recorder seen as the env process application controller, which the create and connect
     * tasks take.
     */
    private final EnvProcessApplicationControllerStub envProcess = controller.as(EnvProcessApplicationControllerStub.class);
    private ChmiDataRelease ops;

    @BeforeEach
    void connectToANewServerWithADmr() throws ServiceException {
        ops = ControllerRecorder.newServer();
        // The operational release is current before any task runs.
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(ops, null);
        // DMR1 is the name under which every point below is created.
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
    }

    private static ChmiDataRelease current() {
        return ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
    }

    /** Creates a point through the data release, for DMR1; returns its uid. */
    private static String createPoint(final ChmiDataRelease release, final String bid) throws ServiceException {
        // Only the business id is set here. The point type is set later on a copy that was read
        // back.
        Point point = new Point();
        point.setBid(bid);
        return CuaServiceProvider.create("tester", release.getCuaDataRelease(), "DMR1", point).getUid();
    }

    private static Point retrievePoint(final ChmiDataRelease release, final String uid) throws ServiceException {
        PointHeader header = new PointHeader();
        header.setUid(uid);
        // A header that carries only the uid is enough to fetch the point, and the cast assumes
        // that the uid belongs to a point.
        return (Point) CuaServiceProvider.retrieve("tester", release.getCuaDataRelease(), header);
    }

    /** The list the last call of the method showed, one "business id action" per live update. */
    @SuppressWarnings("unchecked")
    private List<String> lastUpdates(final String method) {
        List<Object[]> calls = controller.callsTo(method);
        // Each live update becomes a string such as "KOK CREATED".
        return ((List<MiDRLiveUpdate>) calls.get(calls.size() - 1)[0]).stream().map(u -> u.getObjectId() + " " + u.getAction()).toList();
    }

    @Test
    void aMinorDrIsFilledListedAndCommittedThenAnotherConnectedToAndRolledBack() throws ServiceException {
        // NIK is written directly into the major release before any minor release exists, and it
        // later turns out to be the one lock the commit leaves out.
        String held = createPoint(ops, "NIK");
        new CreateMinorDrFromMajorDrTask(controller.context(), ops, envProcess).run();
        // The create task made the new minor release current, so current() returns it.
        ChmiDataRelease minor = current();
        // The second argument of setCurrentDmr carries the DMR, which is checked to be DMR1.
        assertEquals("DMR1", ((DMRSignature) controller.callsTo("setCurrentDmr").get(0)[1]).getData().getId());

        String uid = createPoint(minor, "KOK");
        Point kok = retrievePoint(minor, uid);
        // KOK is changed after its creation, yet the content below still lists it once as CREATED,
        // and after the commit it must keep NAVAID.
        kok.setPointType(PointType.NAVAID);
        CuaServiceProvider.update("tester", minor.getCuaDataRelease(), kok);
        new DisplayMinorDrContentTask(controller.context(), minor).run();
        assertEquals(List.of("KOK CREATED"), lastUpdates("displayMinorDrContent"));
        // The queue, read through the major release, shows the same pending update as the minor
        // release's content.
        new DisplayMinorDrQueueTask(controller.context(), ops).run();
        assertEquals(List.of("KOK CREATED"), lastUpdates("displayQueue"));
        // the locks of the DR that the commit leaves out: NIK, not the point written through the minor DR
        new DisplayLocksForCommitTask(controller.context(), minor).run();
        @SuppressWarnings("unchecked")
        List<LockSignature> locks = (List<LockSignature>) controller.callsTo("displayLocksAndCommit").get(0)[0];
        assertEquals(List.of(held), locks.stream().map(LockSignature::getUid).toList());

        new DisplayOpenMinorDrListTask(controller.context(), ops).run();
        @SuppressWarnings("unchecked")
        List<MiDRDetails> open = (List<MiDRDetails>) controller.callsTo("displayMinorDr").get(0)[0];
        // Each open minor release is listed under its minor id.
        assertEquals(List.of(minor.getMinorDRId()), open.stream().map(MiDRDetails::getName).toList());
        // The list holds one user and one timestamp, the timestamp as a DateTime.
        assertEquals(List.of("tester"), controller.callsTo("updateMinorDrUsers").get(0)[0]);
        assertEquals(1, ((List<?>) controller.callsTo("updateMinorDrTimestamps").get(0)[0]).size());
        assertEquals(DateTime.class, ((List<?>) controller.callsTo("updateMinorDrTimestamps").get(0)[0]).get(0).getClass());

        CommitMinorDrTask commit = new CommitMinorDrTask(controller.context(), minor);
        commit.run();
        assertEquals(TaskStatus.SUCCESS, commit.getStatus());
        // After the commit the current release has no minor id.
        assertNull(current().getMinorDRId());
        // KOK is read back through the major release to show that the change reached it.
        assertEquals(PointType.NAVAID, retrievePoint(ops, uid).getPointType());

        new CreateMinorDrFromMajorDrTask(controller.context(), ops, envProcess).run();
        String second = current().getMinorDRId();
        createPoint(current(), "TOP");
        // The major release is made current again, so that it is the connect task that brings the
        // second minor release back.
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(ops, null);
        new ConnectToMinorDrFromMajorDrTask(controller.context(), ops, envProcess, second).run();
        assertEquals(second, current().getMinorDRId());
        // Three points are visible: KOK and NIK already committed, plus TOP written in this minor
        // release.
        assertEquals(3, selveria.cfmu.chmi.task.CuaServiceProvider.query("tester", current().getCuaDataRelease(), new PtQueryParameters()).size());
        RollbackMinorDrTask rollback = new RollbackMinorDrTask(controller.context(), current());
        rollback.run();
        assertEquals(TaskStatus.SUCCESS, rollback.getStatus());
        assertNull(current().getMinorDRId());
        // The rollback drops TOP, so only the two committed points remain, listed KOK then NIK.
        assertEquals(List.of("KOK", "NIK"), selveria.cfmu.chmi.task.CuaServiceProvider.query("tester", ops.getCuaDataRelease(),
                new PtQueryParameters()).stream().map(h -> h.getBusinessId()).toList());
        // No minor release is left open after the commit and the rollback.
        assertEquals(0, ProcessCuaServiceProvider.retrieveOpenMiDRs("tester", ops.getKind(), ops.getCuaMajorDataRelease()).length);
    }

    @Test
    void aCommitThatReusesABusinessIdCommittedMeanwhileIsRefusedAndTheMinorDrIsCleanedUp() throws ServiceException {
        new CreateMinorDrFromMajorDrTask(controller.context(), ops, envProcess).run();
        ChmiDataRelease first = current();
        // Both minor releases create a point with business id KOK, so whichever commits second
        // clashes.
        createPoint(first, "KOK");
        new CreateMinorDrFromMajorDrTask(controller.context(), ops, envProcess).run();
        // Creating the second release makes it current, while the first stays open.
        ChmiDataRelease second = current();
        createPoint(second, "KOK");
        new CommitMinorDrTask(controller.context(), first).run();
        CommitMinorDrTask commit = new CommitMinorDrTask(controller.context(), second);
        commit.run();
        assertEquals(TaskStatus.WARNING, commit.getStatus());
        // The report passed to displayCommitErrors holds one error.
        assertEquals(1, ((ValidationReport) controller.callsTo("displayCommitErrors").get(0)[0]).getErrors().length);

        CleanupMinorDrTask cleanup = new CleanupMinorDrTask(controller.context(), ops);
        cleanup.run();
        assertEquals(TaskStatus.SUCCESS, cleanup.getStatus());
        new DisplayOpenMinorDrListTask(controller.context(), ops).run();
        // The last message is taken directly from the recorder because no list is displayed when
        // nothing is open.
        assertEquals("INFO: No Open Minor Data Releases have been found.", controller.messages().get(controller.messages().size() - 1));
        // the minor DR cleaned up is no longer there: the user is asked to leave it for its major DR
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(second, null);
        DisplayMinorDrContentTask content = new DisplayMinorDrContentTask(controller.context(), second);
        content.run();
        // The third argument of the last notifyMessage call holds the text, which names the id of
        // the cleaned-up release.
        assertEquals("You are currently working on an invalid minor data release : " + second.getCuaDataRelease().getId(),
                controller.callsTo("notifyMessage").get(controller.callsTo("notifyMessage").size() - 1)[2]);
        assertEquals("CHMI went back to a normal context", content.getStatusMessage());
        assertEquals(TaskStatus.SUCCESS, content.getStatus());
        assertNull(current().getMinorDRId());
        // Only the first KOK reached the major release.
        assertEquals(1, selveria.cfmu.chmi.task.CuaServiceProvider.query("tester", ops.getCuaDataRelease(), new PtQueryParameters()).size());
    }
}
