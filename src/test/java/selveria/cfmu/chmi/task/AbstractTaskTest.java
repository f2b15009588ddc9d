package selveria.cfmu.chmi.task;

import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AbstractTaskTest {

    private final ControllerRecorder controller = new ControllerRecorder(ControllerStub.class);

    /** A task whose work is given by the test. */
    private static AbstractTask<ControllerStub> task(UsageContext context, Work work) {
        return new AbstractTask<ControllerStub>(context, "Test task") {
            @Override
            protected void doExecute() throws Throwable {
                work.run(this);
            }
        };
    }

    private interface Work {
        void run(AbstractTask<ControllerStub> task) throws Throwable;
    }

    @Test
    void aTaskThatSetsNoStatusFinishesWithSuccess() {
        AbstractTask<ControllerStub> task = task(controller.context(), t -> { });
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertTrue(controller.messages().isEmpty());
    }

    @Test
    void aServiceExceptionIsShownAndEndsTheTaskInError() {
        AbstractTask<ControllerStub> task = task(controller.context(), t -> {
            throw new ServiceException("server down");
        });
        task.run();
        assertEquals(TaskStatus.ERROR, task.getStatus());
        assertEquals("server down", task.getStatusMessage());
        assertEquals(List.of("ERROR: server down"), controller.messages());
    }

    @Test
    void anyOtherFailureIsLoggedNotShownAndEndsInError() {
        AbstractTask<ControllerStub> task = task(controller.context(), t -> {
            throw new IllegalStateException("bug");
        });
        task.run();
        assertEquals(TaskStatus.ERROR, task.getStatus());
        assertTrue(controller.messages().isEmpty());
    }

    @Test
    void theStatusSetByTheTaskIsKept() {
        AbstractTask<ControllerStub> task = task(controller.context(), t -> t.setStatusFinishedWarning("partly"));
        task.run();
        assertEquals(TaskStatus.WARNING, task.getStatus());
        assertEquals("partly", task.getStatusMessage());

        AbstractTask<ControllerStub> cancelled = task(controller.context(), t -> t.setStatusCancelled(null));
        cancelled.run();
        assertEquals(TaskStatus.CANCELLED, cancelled.getStatus());
        assertNull(cancelled.getStatusMessage());
    }
}
