/*
 * Fetches the environment validation jobs of the selected release's major data release from the
 * CUA service and passes them to the monitor-progress controller for display. A null reply gives
 * an error dialog and a warning status. An empty array shows only an informational message.
 * Otherwise the jobs are handed over as a list.
 */
package selveria.cfmu.chmi.task.env.process.common;

import selveria.cfmu.chmi.controller.env.process.common.MonitorProgressDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.Arrays;

/**
 * This task retrieves the environment validation jobs of the specified data release and displays their progress.
 */
public class DisplayEnvMonitorProgressTask extends AbstractTask<MonitorProgressDRControllerStub> {
    /* selected data release */
    private ChmiDataRelease release;

    /**
     * Constructor.
     * 
     * @param context contextual data for this task
     * @param release data release used to get the environment validation jobs
     */
    public DisplayEnvMonitorProgressTask(UsageContext context, ChmiDataRelease release) {
        super(context, "Display Monitor Progress");
        this.release = release;
    }

    @Override
    protected void doExecute() throws ServiceException {

        // Only the major part of the release is sent; a ServiceException from the service is not
        // caught and propagates out of doExecute.
        Job[] result = ProcessCuaServiceProvider.viewEnvValJobs(getContextualString(), this.release
                .getCuaMajorDataRelease());
        // error
        if (result == null) {
            // The dialog title is the controller's name, not the task name as in the commit and
            // rollback tasks.
            getResponsibleController().notifyMessage(
                    MessageLevel.ERROR,
                    getResponsibleController().getName(), null,
                    getName() + " was unsuccessful",
                    PromptOptions.OK);
            setStatusFinishedWarning(getName() + " : request was unsuccessful");
        } else {
            // Zero jobs is a valid reply, distinct from null: it raises an INFO message and sets
            // no warning status.
            if (result.length == 0) {
                getResponsibleController().notifyMessage(MessageLevel.INFO,
                        getResponsibleController().getName(), null,
                        "No jobs retreived", PromptOptions.OK);
            } else {
                // Arrays.asList wraps the array in a fixed-size list view rather than copying it.
                getResponsibleController().displayProgress(Arrays.asList(result));
            }
        }
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

}
