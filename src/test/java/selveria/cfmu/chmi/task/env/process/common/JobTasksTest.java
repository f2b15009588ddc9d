/*
 * Checks the job tasks: starting validation and export jobs, listing them through the environment,
 * filtered and overview progress tasks, cancelling one, and reading job details. Every task
 * reports to the recording controller. The helpers return the first argument of the latest
 * displayProgress or displayDetails call, so each assertion sees the most recent display. Messages
 * are checked as "LEVEL: text" strings in the order they were raised, and a job's id and creation
 * time are taken from a listing before it is cancelled.
 */
package selveria.cfmu.chmi.task.env.process.common;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.controller.env.process.common.ExportDRControllerStub;
import selveria.cfmu.chmi.controller.env.process.common.MonitorProgressDRControllerStub;
import selveria.cfmu.chmi.controller.env.process.common.ShowJobDetailControllerStub;
import selveria.cfmu.chmi.controller.env.process.env.InitiateValidationControllerStub;
import selveria.cfmu.chmi.controller.env.process.overview.MonitorProgressOverviewControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.process.env.InitiateValidationTask;
import selveria.cfmu.chmi.task.env.process.overview.DisplayMonitorProgressOverviewTask;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.env.process.EnvValidationJobSpec;
import selveria.cfmu.cua.domain.env.process.EnvValidationMode;
import selveria.cfmu.cua.domain.env.process.ErsType;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.JobFilter;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JobTasksTest {

    /**
     * The tasks' display calls can only be observed on these five registered stubs.
     */
    private final ControllerRecorder controller = new ControllerRecorder(MonitorProgressDRControllerStub.class,
            MonitorProgressOverviewControllerStub.class, ShowJobDetailControllerStub.class, InitiateValidationControllerStub.class,
            ExportDRControllerStub.class);
    private ChmiDataRelease ops;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        ops = ControllerRecorder.newServer();
    }

    @SuppressWarnings("unchecked")
    private List<Job> lastProgress() {
        List<Object[]> calls = controller.callsTo("displayProgress");
        // Takes the last call, so it reflects the most recent listing; with no call yet, get(-1)
        // throws IndexOutOfBoundsException.
        return (List<Job>) calls.get(calls.size() - 1)[0];
    }

    private String lastDetails() {
        List<Object[]> calls = controller.callsTo("displayDetails");
        return (String) calls.get(calls.size() - 1)[0];
    }

    @Test
    void aRunningValidationIsListedCancelledAndItsReportRead() {
        // Starts a single BusinessIdCheck validation in FULL mode on ops.
        new InitiateValidationTask(controller.context(), ops, Map.of(new EnvValidationJobSpec("BusinessIdCheck"), EnvValidationMode.FULL)).run();
        new DisplayEnvMonitorProgressTask(controller.context(), ops).run();
        Job job = lastProgress().get(0);
        // Right after it starts and before its report is read, the job is still RUNNING.
        assertEquals("BusinessIdCheck RUNNING", job.getDescription() + " " + job.getStatus());
        new DisplayMonitorProgressTask(controller.context(), ops, new JobFilter[] {new JobFilter("BusinessIdCheck")}).run();
        new DisplayMonitorProgressOverviewTask(controller.context(), new JobFilter[] {new JobFilter("BusinessIdCheck")}).run();
        // Each of the three listing tasks calls displayProgress once: environment, filtered, and
        // overview.
        assertEquals(3, controller.callsTo("displayProgress").size());
        // The overview, filtered on the same job type, shows the same job first.
        assertEquals(job.getJobId(), lastProgress().get(0).getJobId());

        // Cancelling needs both the job id and the creation time taken from the listing.
        CancelJobTask cancel = new CancelJobTask(controller.context(), ops, job.getJobId(), job.getCreationTime());
        cancel.run();
        assertTrue(controller.messages().contains("INFO: Job Id : " + job.getJobId() + " has been cancelled successfully"));
        new DisplayEnvMonitorProgressTask(controller.context(), ops).run();
        Job cancelled = lastProgress().get(0);
        assertEquals("CANCELLED", cancelled.getStatus());
        new DisplayJobDetailTask(controller.context(), ops, cancelled).run();
        // The details name the client that cancelled the job and end with its status line.
        assertTrue(lastDetails().contains("cancelled by tester"), lastDetails());
        assertTrue(lastDetails().endsWith("Status: CANCELLED\n"));

        // an ended job cannot be cancelled
        cancel.run();
        // Running the same task again on the ended job gives WARNING, and the message ends with
        // the job's final status.
        assertEquals(TaskStatus.WARNING, cancel.getStatus());
        assertTrue(cancel.getStatusMessage().endsWith("it has ended (CANCELLED)"), cancel.getStatusMessage());
    }

    @Test
    void aJobDoesItsWorkWhenItsReportIsRead() {
        new InitiateValidationTask(controller.context(), ops, Map.of(new EnvValidationJobSpec("ValidateActivateDST"), EnvValidationMode.FULL)).run();
        // A null filter lists the validation job just started.
        new DisplayMonitorProgressTask(controller.context(), ops, null).run();
        new DisplayJobDetailTask(controller.context(), ops, lastProgress().get(0)).run();
        // Reading the details makes the job run its check; it counts 0 objects because this server
        // holds none, and the job then reports FINISHED.
        assertTrue(lastDetails().contains("DST is inactive in MDR1: it can be switched for 0 object(s)"), lastDetails());
        assertTrue(lastDetails().endsWith("Status: FINISHED\n"));

        new DisplayMonitorProgressTask(controller.context(), ops, new JobFilter[] {new JobFilter("Export DR")}).run();
        new DisplayMonitorProgressOverviewTask(controller.context(), new JobFilter[0]).run();
        // These two are the only messages: the Export DR filter finds no job, and an empty filter
        // array is refused. Starting the validation and showing its details add no message.
        assertEquals(List.of("INFO: No jobs retreived", "ERROR: At least one Job Type must be selected before doing Query"),
                controller.messages());
    }

    @Test
    void anExportStartsAJobUnlessADateOrTypeIsMissing() {
        ExportDrTask noDate = new ExportDrTask(controller.context(), ops, null, List.of(ErsType.POINT), "S1", "tester");
        noDate.run();
        ExportDrTask noType = new ExportDrTask(controller.context(), ops, DateHelper.createDateTime(), List.of(), "S1", "tester");
        noType.run();
        // A null date or an empty type list stops the export with a status message before any job
        // starts.
        assertEquals("Export Data Release : No reference date has been specified", noDate.getStatusMessage());
        assertEquals("Export Data Release : No ERS type has been specified", noType.getStatusMessage());

        new ExportDrTask(controller.context(), ops, DateHelper.createDateTime(), List.of(ErsType.POINT, ErsType.ROUTE), "S1", "tester").run();
        // This is the third message because the two refused exports came first; it shows Job ID 1
        // because neither of them started a job.
        assertEquals("INFO: Export Data Release succeeded\nJob Stated : Job ID 1", controller.messages().get(2));
        new DisplayMonitorProgressTask(controller.context(), ops, new JobFilter[] {new JobFilter("Export DR")}).run();
        new DisplayJobDetailTask(controller.context(), ops, lastProgress().get(0)).run();
        // The details give one count line per ERS type in the order requested, then the target
        // slot.
        assertTrue(lastDetails().contains("POINT: 0 object(s)\nROUTE: 0 object(s)\nExported to slot S1"), lastDetails());
        // A successful export asks the controller to prepare a shutdown once.
        assertEquals(1, controller.callsTo("prepareShutdown").size());
    }
}
