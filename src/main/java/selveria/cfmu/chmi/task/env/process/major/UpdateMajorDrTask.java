/*
 * Sends a new release ID and note for a major data release to the service. On success it refreshes
 * the shared data-release lists, writes the new values into the in-memory release and sets that
 * release as current again. When the lists were refreshed, a listener on setCurrentDataRelease
 * decides the final status and message. It is a DisplayMajorDrListTask, and the parent's doExecute
 * runs last on every path, including failures.
 */
package selveria.cfmu.chmi.task.env.process.major;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.common.AbstractMajorDRListContainerControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.CuaServiceProvider;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.task.env.process.common.DisplayMajorDrListTask;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.process.DRId;
import selveria.cfmu.cua.domain.env.process.DRs;

import java.util.List;

/**
 * This class implements the task in charge of updating a MajorDataRelease Release ID and Note.
 * 
 * @param <S> The subtype of the controller responsible of this task which extends
 *            {@link AbstractMajorDRListContainerControllerStub}
 */
public class UpdateMajorDrTask<S extends AbstractMajorDRListContainerControllerStub > extends DisplayMajorDrListTask<S> {
    
    /**
     * Supplies the access manager for filtering and the dialog that picks a fallback current data
     * release.
     */
    private DataReleaseApplicationControllerStub drApplicationStub;

    /**
     * Release being updated. The same object is passed to the parent and is modified in place
     * after success.
     */
    private ChmiDataRelease release;

    /**
     * New release ID and origin, sent to the service and then copied into the release's major DR.
     */
    private DRId data;

    /**
     * New note, sent to the service and then copied into the release's major DR.
     */
    private String note;

    /**
     * Constructor.
     * 
     * @param context the usage context
     * @param release the DR
     * @param data the DRId: release Id and origin
     * @param note the text 
     */
    public UpdateMajorDrTask(UsageContext context, DataReleaseApplicationControllerStub drApplicationStub,
                             ChmiDataRelease release, DRId data, String note) {
        // The release is also handed to the parent task, whose doExecute is called at the end.
        super(context, "Update Major Data Release", release);
        this.drApplicationStub=drApplicationStub;
        this.release = release;
        this.data = data;
        this.note = note;
    }

    @Override
    protected void doExecute() throws ServiceException {
        // modify returns a plain boolean status rather than a job, so the result is known without
        // a job ID.
        final BooleanStatus result = ProcessCuaServiceProvider.modify(this.getContextualString(), this.release.getKind(), this.release.getCuaMajorDataRelease(),
                                                                      this.data, this.note);
        // No status came back, so nothing is modified locally and the parent step still runs.
        if (result == null) {
            this.getResponsibleController().notifyMessage(MessageLevel.ERROR, this.getName(), null,
                                                          this.getName() + " request was unsuccessful.", PromptOptions.OK);
            this.setStatusFinishedWarning(this.getName() + " request was unsuccessful.");                                             
        } else if (!result.getStatus()) {
            this.getResponsibleController().notifyMessage(MessageLevel.ERROR, this.getName(), null,
                                                          this.getName() + " request was unsuccessful.\n" + result.getDescription(), PromptOptions.OK);
            this.setStatusFinishedWarning(result.getDescription());
        } else {
            
           
            
            //update DataRelease list
            DRs allDrs = null;
            try{
                // On failure allDrs stays null, and the re-selection below is then skipped.
                allDrs = CuaServiceProvider.retrieveAllDataReleases(this.getContextualString());              
                // The accessible list holds only the releases allowed by the user's profile. The
                // existing list holds all of them.
                List<ChmiDataRelease> choice = DataReleaseTaskHelper.filterByProfile(allDrs, this.drApplicationStub.getAccessManager(this.getContext()));
                
                ChmiAccess.getChmiControllerInstance().setExistingDataReleaseList(DataReleaseTaskHelper.toChmiDataRelease(allDrs));
                ChmiAccess.getChmiControllerInstance().setAccessibleDataReleaseList(choice);
                
            }
            catch (final ServiceException e){
                this.displayError("Data Release Update List", "Unable to retrieve Data Releases", e.getMessage());
     
                // The refresh failed, so a replacement current release is chosen from the
                // accessible list as it stood before.
                ChmiDataRelease newDr=this.drApplicationStub.selectDataRelease(this.getContext(), ChmiAccess.getChmiControllerInstance().getAccessibleDataReleaseList(), false);                                                                                                  
                ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr, null);
            }
            
            
            // Written only after the service accepted the change, so the in-memory release carries
            // the values just sent, even when the refresh failed.
            this.release.getMdr().setReleaseId(this.data);
            this.release.getMdr().setNote(this.note);
                       
            // the current data release was already chosen when the list could not be retrieved
            if (allDrs != null) {
                // Re-sets the modified release as current. The listener, not this method, sets the
                // final status in this case.
                ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(this.release, new IProcedureStatusListener() {
                        public void procedureCompleted(ProcedureStatus status) {
                            if (status == ProcedureStatus.SUCCESS) {
                            
                                // A success status with an empty message is set only after the
                                // current release has been set successfully.
                                getResponsibleController().notifyMessage(MessageLevel.INFO, getName(), null, getName() + " request was successful.", PromptOptions.OK);
                                setStatusFinishedSuccess("");
                                                       
                            } else {
                                // Re-applying the release failed. The task ends with a warning,
                                // and a fallback is chosen from the refreshed accessible list.
                                getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                                                                         "Updating of current data release information failed.", PromptOptions.OK);
                                setStatusFinishedWarning("Updating of current data release information failed.");
                                ChmiDataRelease newDr=drApplicationStub.selectDataRelease(getContext(), ChmiAccess.getChmiControllerInstance().getAccessibleDataReleaseList(), false);                                                                                                  
                                ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr, null);
                            }
                        }
                    });
            }
            
        }
          // Runs after every branch above, including both failures. When the listener was
          // registered, its status may be set after this call returns.
          super.doExecute();
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
