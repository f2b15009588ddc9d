/*
 * Queries the jobs that match the filter array given at construction and passes them to the
 * monitor progress controller. doExecute tests three cases in order: no filters, a null reply from
 * the provider, and an empty result. Only a non-empty array reaches displayProgress. The first two
 * cases finish the task with a warning status. The empty case only shows an informational prompt
 * and sets no status.
 */
package selveria.cfmu.chmi.task.env.process.overview;

import selveria.cfmu.chmi.controller.env.process.overview.MonitorProgressOverviewControllerStub;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.JobFilter;

import java.util.Arrays;

public class DisplayMonitorProgressOverviewTask extends AbstractTask<MonitorProgressOverviewControllerStub> {

    /**
     * Job-type filters chosen by the caller, stored as given. Null and a zero-length array are
     * both accepted here and are rejected only when doExecute runs.
     */
    private JobFilter[] filters;

    public DisplayMonitorProgressOverviewTask(UsageContext context, JobFilter[] filters) {
        super(context, "Display Monitor Progress");
        this.filters = filters;
    }

    @Override
    protected void doExecute() throws ServiceException {

        // Checking before the service call means a query with no filters never reaches
        // ProcessCuaServiceProvider; both null and an empty array land in this branch.
        if (this.filters == null || this.filters.length == 0) {
            this.getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                                           this.getResponsibleController().getName(),
                                                                           null,
                                                                           "At least one Job Type must be selected before doing Query",
                                                                           PromptOptions.OK);
            this.setStatusFinishedWarning(this.getName() + " : request was unsuccessful");
        } else {
            Job[] result = ProcessCuaServiceProvider.viewAllJobs(getContextualString(), this.filters);

            // A null reply is a failure, so the error prompt uses the task name and the status
            // becomes a warning.
            if (result == null) {
                this.getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                                               this.getResponsibleController().getName(),
                                                                               null,
                                                                               this.getName() + " was unsuccessful",
                                                                               PromptOptions.OK);
                this.setStatusFinishedWarning(this.getName() + " : request was unsuccessful");
            } else {
                // An empty array is not an error. The user gets an INFO prompt and no warning
                // status is set, unlike the null case above.
                if (result.length == 0) this.getResponsibleController()
                                                           .notifyMessage(MessageLevel.INFO,
                                                                                         this.getResponsibleController().getName(),
                                                                                         null,
                                                                                         "No jobs retreived",
                                                                                         PromptOptions.OK);
                else {
                    // Arrays.asList wraps the array in a fixed-size list backed by result, so the
                    // controller receives the jobs in the order the provider returned them.
                    this.getResponsibleController().displayProgress(Arrays.asList(result));
                }
            }

        }
    }

    /**
     * Returns true for every instance, whatever the outcome of doExecute.
     */
    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
