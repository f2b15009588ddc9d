/*
 * Checks the DMR tasks: create, query by id and description patterns, modify, delete, and the lock
 * display and unlock tasks. Every task that changes or queries DMRs passes the list to show to
 * displayDmr on the recording controller; shownDmrs reads the latest list as "id description"
 * strings. The lock test creates one point under each of two DMRs in the operational DR, so each
 * DMR holds one lock.
 */
package selveria.cfmu.chmi.task.env.process.dmr;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.controller.env.process.dmr.DmrLocksControllerStub;
import selveria.cfmu.chmi.controller.env.process.dmr.DmrQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.DMRData;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.env.pt.Point;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DmrTasksTest {

    private final ControllerRecorder controller = new ControllerRecorder(DmrQueryControllerStub.class, DmrLocksControllerStub.class);
    private ChmiDataRelease ops;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        ops = ControllerRecorder.newServer();
    }

    @SuppressWarnings("unchecked")
    private List<String> shownDmrs() {
        List<Object[]> calls = controller.callsTo("displayDmr");
        // Reads the last displayDmr call; it fails if no task has displayed DMRs yet.
        return ((List<DMRSignature>) calls.get(calls.size() - 1)[0]).stream().map(d -> d.getData().getId() + " " + d.getData().getDescription()).toList();
    }

    @Test
    void dmrsAreCreatedQueriedByPatternModifiedAndDeleted() {
        new CreateDmrTask(controller.context(), "AB12", "airspace change", "*", "*", DMRStatus.OPEN).run();
        new CreateDmrTask(controller.context(), "RT7", "route change", "*", "*", DMRStatus.OPEN).run();
        // After the second create, the list shows both DMRs in creation order.
        assertEquals(List.of("AB12 airspace change", "RT7 route change"), shownDmrs());

        // The id pattern AB?? matches AB12 only, with any description and OPEN status.
        new QueryDmrTask(controller.context(), "AB??", "*", DMRStatus.OPEN).run();
        assertEquals(List.of("AB12 airspace change"), shownDmrs());
        // With a null status, only the description pattern filters the list.
        new QueryDmrTask(controller.context(), "*", "route*", null).run();
        assertEquals(List.of("RT7 route change"), shownDmrs());

        // Modifying RT7 replaces its description, then the list is shown again filtered on
        // descriptions containing 7.
        new ModifyDmrTask(controller.context(), new DMRSignature(new DMRData("RT7", "route 7 change"), null), "*", "*7*", DMRStatus.OPEN).run();
        assertEquals(List.of("RT7 route 7 change"), shownDmrs());

        // The DMR to delete is named by id with an empty description; the list shown afterwards
        // uses the given filters.
        DeleteDmrTask delete = new DeleteDmrTask(controller.context(), new DMRSignature(new DMRData("AB12", ""), null), "*", "*", null);
        delete.run();
        assertEquals(TaskStatus.SUCCESS, delete.getStatus());
        assertEquals(List.of("RT7 route 7 change"), shownDmrs());
    }

    @Test
    void aDmrIdAlreadyUsedOrEmptyIsRefused() {
        new CreateDmrTask(controller.context(), "AB12", "first", "*", "*", null).run();
        CreateDmrTask again = new CreateDmrTask(controller.context(), "AB12", "second", "*", "*", null);
        again.run();
        assertEquals(TaskStatus.WARNING, again.getStatus());
        // A duplicate id gives WARNING and names the DMR in the message.
        assertEquals("DMR AB12 already exists", again.getStatusMessage());
        CreateDmrTask empty = new CreateDmrTask(controller.context(), " ", "third", "*", "*", null);
        empty.run();
        assertEquals("ERROR: No identifier has been specified", controller.messages().get(1));
        // A blank id is refused with an error, and neither refused create shows the list again.
        assertEquals(1, controller.callsTo("displayDmr").size());
    }

    @Test
    void theLocksOfTheChosenDmrsAreShownAndRemoved() throws ServiceException {
        ProcessCuaServiceProvider.create("tester", "DMR1", "points");
        ProcessCuaServiceProvider.create("tester", "DMR2", "others");
        for (String bid : List.of("KOK", "NIK")) {
            Point point = new Point();
            point.setBid(bid);
            // KOK is locked under DMR1 and NIK under DMR2.
            CuaServiceProvider.create("tester", ops.getCuaDataRelease(), bid.equals("KOK") ? "DMR1" : "DMR2", point);
        }
        new DisplayLocksTask(controller.context(), ops, List.of("DMR1")).run();
        @SuppressWarnings("unchecked")
        List<LockSignature> locks = (List<LockSignature>) controller.callsTo("displayLocks").get(0)[0];
        // Only the lock held by the chosen DMR is shown.
        assertEquals(List.of("KOK"), locks.stream().map(LockSignature::getBid).toList());

        // a DMR that holds a lock cannot be deleted
        DeleteDmrTask delete = new DeleteDmrTask(controller.context(), ProcessCuaServiceProvider.retrieve("tester", "DMR1"), "*", "*", null);
        delete.run();
        // The delete is refused because DMR1 still holds a lock.
        assertTrue(controller.messages().contains("ERROR: DMR1"));

        new UnlockTask(controller.context(), ops, List.of("DMR1"), List.of(locks.get(0).getUid(), "PT99")).run();
        // The unknown uid PT99 raises its own error, while the real lock is still released.
        assertTrue(controller.messages().contains("ERROR: PT99 "));
        assertEquals(List.of("NIK"), List.of(ProcessCuaServiceProvider.viewLocks("tester", ops.getCuaMajorDataRelease())).stream()
                .map(LockSignature::getBid).toList());
        // After unlocking, the task shows DMR1 again and finds no locks.
        assertTrue(controller.messages().contains("INFO: No Locks have been found for the DMR : DMR1"));
        IProcedureStatusListener shutdown = (IProcedureStatusListener) controller.callsTo("prepareShutdown").get(0)[0];
        shutdown.procedureCompleted(ProcedureStatus.SUCCESS);
        // Unlocking hands a listener to prepareShutdown; completing it with SUCCESS triggers
        // exactly one shutdown call.
        assertEquals(1, controller.callsTo("shutdown").size());
    }
}
