package selveria.cfmu.chmi.task.env.process.common;

import selveria.cfmu.chmi.controller.env.EnvRollbackControllerStub;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;

import java.util.Arrays;

/**
 * This task retrieves the live updates of the given data release and displays them.
 */
public class DisplayListForDrChangeTask extends AbstractTask<EnvRollbackControllerStub> {

    private ChmiDataRelease release;

    /**
     * Constructor method for <code>DisplayListForDrChangeTask</code>.
     * 
     * @param context the contextual data for this task
     * @param release the major and optionally minor DR for which the content is to be displayed
     */
    public DisplayListForDrChangeTask(UsageContext context, ChmiDataRelease release) {
        super(context, "Minor Data Release Content");
        this.release = release;
    }

    @Override
    protected void doExecute() throws ServiceException {

        // A failed lookup is handled here and not rethrown, so the caller never sees the
        // exception.
        try {
            // retrieve all live updates of the data release
            MiDRLiveUpdate[] result = ProcessCuaServiceProvider.retrieveLiveUpdates(getContextualString(),
                    release.getKind(), release.getCuaDataRelease());

            // any response from CUA?
            if (result == null) {
                getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                        getName() + " request is unsuccessful.", PromptOptions.OK);
                setStatusFinishedWarning(getName() + " request is unsuccessful.");
            } else {
                /* got infos, prepare window */
                setStatusFinishedSuccess(null);
                // The task is already marked as finished successfully before the list is handed to
                // the controller.
                getResponsibleController().displayInfoForDrChange(Arrays.asList(result));
            }
        } catch (ServiceException e) {
            // Every exception is logged, including the one treated as success below.
            LoggerAccess.getLogger().log(
                    "Exception occured during the shutdown rolling back procedure : " + e.getMessage());
            // Matched by message prefix. If the service's wording changes, this case falls through
            // to FAILURE. On the success path no task status is set.
            if (e.getMessage().startsWith("Minor Data Release does not exist")) {
                // nothing is left to commit or roll back: the change goes on
                getResponsibleController().setControllerStateChangeStatus(ProcedureStatus.SUCCESS);
            } else {
                getResponsibleController().setControllerStateChangeStatus(ProcedureStatus.FAILURE);
                setStatusFinishedWarning(getName() + " request is unsuccessful.");
            }
        }
    }

    @Override
    public boolean canBeForgotten() {
        // Returns false, unlike the other display tasks here.
        return false;
    }

}
