/*
 * Runs the DST switch task against a new server and checks each run by reading back the report of
 * the last environment validation job in the list. The single test calls the task in a fixed
 * order, and each step depends on the DST state the step before left. The second activation is
 * refused before any job starts, so it can only be checked through the recorded controller call.
 */
package selveria.cfmu.chmi.task.env.process.dst;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.controller.EnvProcessApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ActivateDeactivateDstTaskTest {

    private final ControllerRecorder controller = new ControllerRecorder(EnvProcessApplicationControllerStub.class);
    private ChmiDataRelease ops;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        // A new server for each test keeps jobs and DST state from another test out of the job
        // list that switchDst reads.
        ops = ControllerRecorder.newServer();
    }

    /** Runs the task and reads the report of the job it started, which does the job's work. */
    private String switchDst(boolean activate, boolean validate) throws ServiceException {
        new ActivateDeactivateDstTask(controller.context(), ops, activate, validate).run();
        Job[] jobs = ProcessCuaServiceProvider.viewEnvValJobs("tester", ops.getCuaMajorDataRelease());
        // The last job of the list is taken to be the one this run started.
        Job job = jobs[jobs.length - 1];
        // The result has the form "description: output", which is why each pattern below begins
        // with the job description.
        return job.getDescription() + ": " + ProcessCuaServiceProvider.viewEnvValOutput("tester", ops.getCuaMajorDataRelease(),
                job.getJobId(), job.getCreationTime());
    }

    @Test
    void dstIsSwitchedOnAndOffOrTheSwitchOnlyValidated() throws ServiceException {
        // "(?s)" lets ".*" match across the report's newlines, and each pattern ends on the job's
        // final status line.
        assertTrue(switchDst(true, false).matches("(?s)ActivateDST: .*DST activated in MDR1 .*Status: FINISHED\n"));
        assertTrue(switchDst(true, true).matches("(?s)ValidateActivateDST: .*DST is active in MDR1: it cannot be activated\nStatus: FAILED\n"));
        assertTrue(switchDst(false, true).matches("(?s)ValidateDeactivateDST: .*it can be switched .*Status: FINISHED\n"));
        // This run is not made through switchDst because the refusal starts no job, so the last
        // job in the list would still be the earlier validation one.
        new ActivateDeactivateDstTask(controller.context(), ops, true, false).run();
        // Index 3 picks the fourth recorded display call, which is taken to be the one made for
        // this refused activation.
        assertEquals(List.of("Initiate ActivateDST was unsuccessful. Job was Not Started:\nDST is already active in MDR1"),
                controller.callsTo("launchDisplayEnvValidationResults").get(3)[0]);
        assertTrue(switchDst(false, false).matches("(?s)DeactivateDST: .*DST deactivated in MDR1 .*Status: FINISHED\n"));
    }
}
