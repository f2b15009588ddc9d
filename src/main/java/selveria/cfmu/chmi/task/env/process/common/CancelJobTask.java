package selveria.cfmu.chmi.task.env.process.common;

import selveria.cfmu.chmi.controller.env.process.common.MonitorProgressDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;

/**
 * This task prompts the user for confirmation and then cancels the supplied job.</br>
 * If the job cannot be cancelled, an error message is displayed.
 */
public class CancelJobTask extends AbstractTask<MonitorProgressDRControllerStub> {
    /* data release the job belongs to */
    private ChmiDataRelease release;
    /**
     * The job id and creation time together identify the job sent to the cancel request.
     */
    private int             jobId;
    private DateTime        creationTime;

    /**
     * Constructor.
     * 
     * @param context      contextual data for this task
     * @param release      data release the job belongs to
     * @param jobId        identifier of the job to cancel
     * @param creationTime creation time of the job
     */
    public CancelJobTask(final UsageContext context, final ChmiDataRelease release, final int jobId,
            final DateTime creationTime) {
        super(context, "Cancel Job");
        this.release = release;
        this.jobId = jobId;
        this.creationTime = creationTime;
    }

    @Override
    protected void doExecute() throws ServiceException {

        // The user is asked first; no request reaches CUA unless the answer equals
        // PromptChoices.OK.
        PromptChoices prompt = getResponsibleController().notifyMessage(MessageLevel.WARNING, getName(), null,
                "Cancel Job Id : " + jobId, PromptOptions.YES_NO);
        if (prompt.equals(PromptChoices.OK)) {
            // cancel the job
            BooleanStatus result = ProcessCuaServiceProvider.cancelJob(getContextualString(),
                    this.release.getCuaMajorDataRelease(), this.jobId, this.creationTime);
            // any response from CUA?
            if (result == null) {
                // A null result means CUA gave no response; this is reported as a warning, not
                // thrown.
                getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                        getName() + " request was unsuccessful.", PromptOptions.OK);
                setStatusFinishedWarning(getName() + " request was unsuccessful.");
            } else {
                // check if the job has been cancelled
                if (!result.getStatus()) {
                    getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                            getName() + " request was unsuccessful.\n" + result.getDescription(), PromptOptions.OK);
                    // The dialog prefixes the task name, but the task status keeps only the
                    // description returned by CUA.
                    setStatusFinishedWarning(result.getDescription());
                } else {
                    // conclude if successful
                    getResponsibleController().notifyMessage(MessageLevel.INFO, getName(), null,
                            "Job Id : " + this.jobId + " has been cancelled successfully", PromptOptions.OK);
                    setStatusFinishedSuccess("");
                }
            }
        } else {
            // Any answer other than PromptChoices.OK ends the task as cancelled, and the job is
            // left untouched.
            setStatusCancelled(getName() + " request was cancelled.");
        }
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
