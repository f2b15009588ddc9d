/*
 * Asks the CUA service to commit the minor data release held by the task, then reports the outcome
 * to the task status and to the rollback controller's state-change status. A null reply or a
 * thrown ServiceException sets the controller state to FAILURE. A report with errors is handed to
 * the controller for display and leaves the state-change status untouched. An empty error list
 * sets SUCCESS. The exception is rethrown after the status updates, so the caller still sees it.
 */
package selveria.cfmu.chmi.task.env.process.common;

import selveria.cfmu.chmi.controller.env.EnvRollbackControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.common.ValidationReport;

/**
 * Commits MiDR.
 */
public class CommitForDrChangeTask extends AbstractTask<EnvRollbackControllerStub> {

    /**
     * Supplies the kind and the CUA data release that identify what to commit; it is set once in
     * the constructor and read only by doExecute.
     */
    private ChmiDataRelease release;

    /**
     * Constructor method for <code>CommitForDrChangeTask</code>.
     * 
     * @param context the contextual data for this task
     * @param release the data release to be committed
     */
    public CommitForDrChangeTask(UsageContext context, ChmiDataRelease release) {
        super(context, "Commit Minor Data Release");
        this.release = release;
    }

    @Override
    protected void doExecute() throws ServiceException {
        try {
            // Unlike the job tasks, which send getCuaMajorDataRelease, this call sends the whole
            // CUA data release together with its kind.
            final ValidationReport result = ProcessCuaServiceProvider.commitMiDR(getContextualString(),
                    release.getKind(), release.getCuaDataRelease());
            // any response from CUA?
            if (result == null) {
                // A null report means the service gave no answer; FAILURE is recorded on the
                // controller before the error dialog is shown.
                getResponsibleController().setControllerStateChangeStatus(ProcedureStatus.FAILURE);
                getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                        getName() + " request was unsuccessful.", PromptOptions.OK);
                setStatusFinishedWarning(getName() + " request was unsuccessful.");
            } else {
                // Expects getErrors() to return an array, possibly empty; any entry counts as a
                // failed commit, and the whole report goes to the controller.
                if (result.getErrors().length != 0) {
                    getResponsibleController().displayCommitErrors(result);
                    setStatusFinishedWarning(getName() + " request finished with errors.");
                } else {
                    // success
                    getResponsibleController().setControllerStateChangeStatus(ProcedureStatus.SUCCESS);
                    setStatusFinishedSuccess(getName() + " : request was successful");
                }
            }
        } catch (ServiceException e) {
            // if exception occurs update the status
            getResponsibleController().setControllerStateChangeStatus(ProcedureStatus.FAILURE);
            setStatusFinishedWarning(getName() + " request was unsuccessful.");
            // Rethrown so the caller of doExecute still receives the exception after both statuses
            // have been updated.
            throw e;
        }
    }

}
