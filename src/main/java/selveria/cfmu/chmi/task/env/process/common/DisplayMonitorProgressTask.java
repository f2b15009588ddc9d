/*
 * Queries the CUA service for the jobs of the release's major data release that match the given
 * filters and hands them to the monitor-progress controller. The outcome splits three ways: null
 * gives an error dialog and a warning status, an empty array gives an INFO message, and any jobs
 * are displayed as a list.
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
import selveria.cfmu.cua.domain.env.process.JobFilter;

import java.util.Arrays;

/**
 * This task retrieves the jobs of a data release matching the given filters and displays their progress.
 */
public class DisplayMonitorProgressTask extends AbstractTask<MonitorProgressDRControllerStub> {
    /* selected data release */
    private ChmiDataRelease release;
    /**
     * The filters are stored by reference and not copied, so changes the caller makes to the array
     * before execution are seen when viewJobs is called.
     */
    private JobFilter[]     filters;

    /**
     * Constructor.
     * 
     * @param context contextual data for this task
     */
    public DisplayMonitorProgressTask(UsageContext context, ChmiDataRelease release, JobFilter[] filters) {
        super(context, "Display Monitor Progress");
        this.release = release;
        this.filters = filters;
    }

    @Override
    protected void doExecute() throws ServiceException {

        // Unlike the environment validation variant, this call takes filters; exceptions it throws
        // propagate out of doExecute.
        Job[] result = ProcessCuaServiceProvider
                .viewJobs(getContextualString(), this.release.getCuaMajorDataRelease(), this.filters);
        // error
        if (result == null) {
            getResponsibleController().notifyMessage(MessageLevel.ERROR, getResponsibleController().getName(), null,
                    getName() + " was unsuccessful", PromptOptions.OK);
            setStatusFinishedWarning(getName() + " : request was unsuccessful");
        } else {
            // An empty result means no job matched the filters; it is not treated as an error.
            if (result.length == 0) {
                getResponsibleController().notifyMessage(MessageLevel.INFO, getResponsibleController().getName(), null,
                        "No jobs retreived", PromptOptions.OK);
            } else {
                getResponsibleController().displayProgress(Arrays.asList(result));
            }
        }
    }

    @Override
    public boolean canBeForgotten() {
        // Returning true marks the task as one that can be forgotten, the same as the other
        // display tasks.
        return true;
    }

}
