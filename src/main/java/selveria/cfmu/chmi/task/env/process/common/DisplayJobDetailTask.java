/*
 * Requests the report text of one job, identified by its id and creation time within the major
 * data release, and shows it through the job-detail controller. A null reply gives an error dialog
 * and a warning status. Any non-null string, including an empty one, is displayed as is.
 */
package selveria.cfmu.chmi.task.env.process.common;

import selveria.cfmu.chmi.controller.env.process.common.ShowJobDetailControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.Job;

/**
 * This task retrieves the report of the given job and displays it.
 */
public class DisplayJobDetailTask extends AbstractTask<ShowJobDetailControllerStub> {

    /* selected data release */
    private ChmiDataRelease dr;
    /**
     * Its id and creation time together key the report request; dr and job must both be non-null
     * when doExecute runs.
     */
    private Job job;

    /**
     * Constructor.
     * 
     * @param context contextual data for this task
     */
    public DisplayJobDetailTask(UsageContext context, ChmiDataRelease dr, Job job) {
        super(context, "Display Job Detail");
        this.dr = dr;
        this.job = job;
    }

    @Override
    protected void doExecute() throws ServiceException {
        // A ServiceException thrown by the service is not caught here and propagates out of
        // doExecute.
        String content = ProcessCuaServiceProvider.viewJobReport(getContextualString(), this.dr.getCuaMajorDataRelease(), this.job.getJobId(), this.job
                .getCreationTime());
        // any response from CUA?
        if (content == null) {
            getResponsibleController().notifyMessage(MessageLevel.ERROR, getResponsibleController().getName(), null,
                    getName() + " was unsuccessful", PromptOptions.OK);
            setStatusFinishedWarning(getName() + " : request was unsuccessful");
        } else {
            getResponsibleController().displayDetails(content);
        }
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

}
