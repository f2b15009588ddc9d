/*
 * Asks the CUA process service to reset a pre-validation data release back to preparation, then
 * reloads the client's release lists and makes the reset release current again. doExecute runs
 * three stages in order: the reset request, a reload of all releases filtered by the user's access
 * profile, and setCurrentDataRelease with a listener whose outcome decides the task's final
 * status. A null or false reply ends the task after the first stage with a warning. A failed
 * reload instead asks the user to pick another release from the accessible list.
 */
package selveria.cfmu.chmi.task.env.process.preval;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.preval.UpdatePrevalidationReleaseControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.CuaServiceProvider;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.process.DRs;

import java.util.List;

public class ResetPrevalDrTask extends AbstractTask<UpdatePrevalidationReleaseControllerStub> {

    /**
     * Supplies the access manager used to filter the reloaded releases, and the prompt for
     * choosing a replacement release when a later stage fails.
     */
    private DataReleaseApplicationControllerStub drApplicationStub;
    /**
     * The release being reset; on success its local signature status is changed in place before it
     * is made current again.
     */
    private ChmiDataRelease release;

    public ResetPrevalDrTask(UsageContext context,
                             DataReleaseApplicationControllerStub drApplicationStub,
                             ChmiDataRelease release) {
        super(context, "Reset PreValidation Data Release");
        this.drApplicationStub = drApplicationStub;
        this.release = release;
    }

    protected void doExecute() throws ServiceException {

        // The release is identified to the service by its CUA major data release; a null reply and
        // a reply with a false status are handled as two separate failures below.
        BooleanStatus result =
                ProcessCuaServiceProvider.resetToPreparation(getContextualString(),
                        release.getCuaMajorDataRelease());

        if (result == null) {
        	// With no reply there is no description to show, so only the generic message is used,
        	// both in the dialog and as the warning status.
        	getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, getName() + " request was unsuccessful.", PromptOptions.OK);
        	setStatusFinishedWarning(getName() + " request was unsuccessful.");
        }
        else {
        	if (!result.getStatus()) {
        		// The service's own description is appended to the dialog text and becomes the
        		// whole warning status text.
        		getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, getName() + " request was unsuccessful.\n" + result.getDescription(), PromptOptions.OK);
        		setStatusFinishedWarning(result.getDescription());
        	}
        	else {
		        DRs allDrs = null;
		        try {
		            // The reload runs only after the service has confirmed the reset, so the
		            // existing list holds every release converted to the client model, while the
		            // accessible list holds only those the access manager permits.
		            allDrs = CuaServiceProvider.retrieveAllDataReleases(getContextualString());
		            List<ChmiDataRelease> choice = DataReleaseTaskHelper.filterByProfile(
		                    allDrs, drApplicationStub.getAccessManager(getContext()));
		            ChmiAccess.getChmiControllerInstance().setExistingDataReleaseList(
		                    DataReleaseTaskHelper.toChmiDataRelease(allDrs));
		            ChmiAccess.getChmiControllerInstance().setAccessibleDataReleaseList(choice);
		
		        } catch (ServiceException e) {
		            // The accessible list was not replaced, so the user chooses from the list held
		            // before this task ran; the method returns without setting a finished status
		            // and without changing the release's local status.
		            displayError("Data Release Update List", "Unable to retrieve Data Releases", e.getMessage());
		            ChmiDataRelease newDr = drApplicationStub.selectDataRelease(getContext(),
		                    ChmiAccess.getChmiControllerInstance().getAccessibleDataReleaseList(),
		                    false);
		            ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr, null);
		            return;
		        }
		
		        // Mirrors the server-side reset in the local copy so the release is made current
		        // with PREPARATION status rather than its old one.
		        release.getPrv().getSignature().setReleaseStatus(DataReleaseType.PREPARATION);
		        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(release, new IProcedureStatusListener() {
		            public void procedureCompleted(ProcedureStatus status) {
		                // Only SUCCESS counts as success; every other status takes the error
		                // branch, which also makes the user choose another current release.
		                if (status == ProcedureStatus.SUCCESS) {
		                    getResponsibleController().updatePrevalDRList();
		                    setStatusFinishedSuccess(getName() + " request was successful.");
		                }
		                else {
		                    getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, "Updating of current data release information failed.", PromptOptions.OK);
		                    setStatusFinishedWarning("Updating of current data release information failed.");
		                    ChmiDataRelease newDr = drApplicationStub.selectDataRelease(getContext(),
		                    		ChmiAccess.getChmiControllerInstance().getAccessibleDataReleaseList(),
		                            false);
		                    ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr, null);
		                }
		            }
		        });
        	}
        }
    }

    /**
     * Returns false, whereas the update task in this package returns true.
     */
    public boolean canBeForgotten() {
        return false;
    }
}
