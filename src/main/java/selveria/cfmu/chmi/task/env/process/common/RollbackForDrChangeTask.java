/*
 * Asks the CUA service to roll back the minor data release held by the task and mirrors the result
 * into the task status and the rollback controller's state-change status. A null reply or a false
 * BooleanStatus sets FAILURE and shows an error dialog; for a false status the dialog includes the
 * service's description. A true status sets SUCCESS. A ServiceException also sets FAILURE and is
 * then rethrown to the caller.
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
import selveria.cfmu.cua.domain.env.BooleanStatus;

/**
 * Rolls back MiDR.
 */
public class RollbackForDrChangeTask extends AbstractTask<EnvRollbackControllerStub> {

    /**
     * Provides the kind and the full CUA data release sent with the rollback request.
     */
    private ChmiDataRelease release;

    /**
     * Constructor method for <code>RollbackForDrChangeTask</code>.
     * 
     * @param context the contextual data for this task
     * @param release the major and optionally minor DR for which the action will be performed
     */
    public RollbackForDrChangeTask(UsageContext context, ChmiDataRelease release) {
        super(context, "Rollback Minor Data Release");
        this.release = release;
    }

    @Override
    protected void doExecute() throws ServiceException {
        try {
            // Takes the same arguments as the commit task, so one ChmiDataRelease can drive either
            // a commit or a rollback.
            final BooleanStatus result = ProcessCuaServiceProvider.rollbackMiDR(getContextualString(),
                    release.getKind(), release.getCuaDataRelease());
            // any response from CUA?

            if (result == null) {
                // The controller state is recorded first, then the user is told that no answer
                // came back.
                getResponsibleController().setControllerStateChangeStatus(ProcedureStatus.FAILURE);
                getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                        getName() + " request was unsuccessful.", PromptOptions.OK);
                setStatusFinishedWarning(getName() + " request was unsuccessful.");
            } else {
                // check if the rollback succeeded

                if (!result.getStatus()) {
                    // A false status means the service answered but the rollback did not succeed;
                    // its description goes into the dialog text and becomes the task's warning
                    // status.
                    getResponsibleController().setControllerStateChangeStatus(ProcedureStatus.FAILURE);
                    getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                            getName() + " request was unsuccessful.\n" + result.getDescription(), PromptOptions.OK);
                    setStatusFinishedWarning(result.getDescription());
                } else {
                    // success
                    getResponsibleController().setControllerStateChangeStatus(ProcedureStatus.SUCCESS);
                    setStatusFinishedSuccess(getName() + " : request was successful");
                }
            }
        } catch (ServiceException e) {
            // if exception occurs update the status
            getResponsibleController().setControllerStateChangeStatus(ProcedureStatus.FAILURE);
            // Rethrown after FAILURE has been recorded, so the exception still reaches the caller
            // of doExecute.
            throw e;
        }
    }
}
