/*
 * Deletes the selected pre-validation data release after the user confirms. It then refreshes the
 * application-wide data release lists and the current selection held by ChmiAccess's controller
 * instance. Removal is a job request: a null job or a false creation status ends with a warning,
 * and only a started job triggers the refresh. The refresh retrieves all releases, stores the
 * converted full list and a profile-filtered accessible list, then asks the application stub to
 * pick a new current release from the accessible list. The lists must be stored before that pick,
 * because selectDataRelease reads them back from ChmiAccess.
 */
package selveria.cfmu.chmi.task.env.process.preval;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.DataReleaseApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.preval.DeletePrevalidationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.CuaServiceProvider;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.DRs;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.List;

public class DeletePrevalDrTask extends AbstractTask<DeletePrevalidationControllerStub> {

    /**
     * Release to remove; both its kind and its CUA major data release are sent to
     * ProcessCuaServiceProvider.remove.
     */
    private ChmiDataRelease release;

    /**
     * Application-level stub. It supplies the access manager used to filter releases by profile,
     * and it prompts for the new current release after the deletion.
     */
    private DataReleaseApplicationControllerStub drApplicationStub;

    public DeletePrevalDrTask(UsageContext context,
                              DataReleaseApplicationControllerStub drApplicationStub,
                              ChmiDataRelease release) {
        super(context, "Delete PreValidation Data Release");
        this.drApplicationStub = drApplicationStub;
        this.release = release;
    }

    @Override
    protected void doExecute() throws ServiceException {

        // The confirmation is an INFO-level OK/Cancel prompt, and nothing is sent to the service
        // until the user answers it.
        PromptChoices prompt = this.getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                                             this.getName(),
                                                                             null,
                                                                             "Deleting the selected Major Data Release",
                                                                             PromptOptions.OK_CANCEL);

        // notifyMessage must return a non-null choice here, because equals is called on it. Any
        // answer other than OK cancels without contacting the service.
        if (prompt.equals(PromptChoices.OK)) {

            // A null job and a job with a false creation status are handled below as two separate
            // failures, each ending with a warning.
            Job job = ProcessCuaServiceProvider.remove(this.getContextualString(),
                                                       this.release.getKind(),
                                                       this.release.getCuaMajorDataRelease());

            if (job == null) {
                this.getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                                               this.getName(),
                                                                               null,
                                                                               this.getName() + " request was unsuccessful.",
                                                                               PromptOptions.OK);
                this.setStatusFinishedWarning(this.getName() + " request was unsuccessful.");
            } else if (!job.getCreationStatus().getStatus()) {
                this.getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                                               this.getName(),
                                                                               null,
                                                                               this.getName() + " request was unsuccessful.\n"
                                                                                       + job.getCreationStatus().getDescription(),
                                                                               PromptOptions.OK);
                this.setStatusFinishedWarning(job.getCreationStatus().getDescription());
            } else {
                // Success is reported before the list refresh, so the user sees the job ID even if
                // the refresh below throws.
                this.getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                                               this.getResponsibleController().getName(),
                                                                               null,
                                                                               this.getName() + " succeeded" + "\n"
                                                                                       + "Job Stated : Job ID " + job.getJobId(),
                                                                               PromptOptions.OK);

                // Declared outside the try so the code after it can test whether retrieval worked;
                // it stays null if retrieveAllDataReleases throws.
                DRs allDrs = null;

                try {
                    allDrs = CuaServiceProvider.retrieveAllDataReleases(this.getContextualString());

                    // filter
                    List<ChmiDataRelease> choice = DataReleaseTaskHelper.filterByProfile(allDrs,
                                                                                         this.drApplicationStub.getAccessManager(this.getContext()));

                    // The existing list is the unfiltered conversion of allDrs, while the
                    // accessible list holds only the releases that pass the profile filter. The
                    // later selectDataRelease call chooses from the accessible one.
                    ChmiAccess.getChmiControllerInstance().setExistingDataReleaseList(DataReleaseTaskHelper.toChmiDataRelease(allDrs));
                    ChmiAccess.getChmiControllerInstance().setAccessibleDataReleaseList(choice);
                } catch (ServiceException e) {
                    // A failed refresh does not fail the task. The error is shown, neither list is
                    // replaced, and the new current release is picked at once from the accessible
                    // list stored earlier.
                    this.displayError("Data Release Update List",
                                      "Unable to retrieve Data Releases",
                                      e.getMessage());

                    ChmiDataRelease newDr = this.drApplicationStub.selectDataRelease(this.getContext(),
                                                                                     ChmiAccess.getChmiControllerInstance()
                                                                                               .getAccessibleDataReleaseList(),
                                                                                     false);
                    ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr, null);
                }

                // Reached on both refresh paths, so the success status depends only on the job
                // having been started.
                this.setStatusFinishedSuccess(this.getName() + " succeeded" + "\n" + "Job Stated : Job ID "
                        + job.getJobId());

                // Registered on both refresh paths; it shuts the controller down only when the
                // controller's procedure completes with SUCCESS.
                this.getResponsibleController().prepareShutdown(new IProcedureStatusListener() {
                    @Override
                    public void procedureCompleted(ProcedureStatus status) {
                        if (status == ProcedureStatus.SUCCESS) {
                            DeletePrevalDrTask.this.getResponsibleController().shutdown();
                        }
                    }
                });

                // update the current data release (already chosen when the list could not be retrieved)
                if (allDrs != null) {
                    // Picks from the accessible list just stored in the try block, so the choice
                    // is offered from the refreshed, profile-filtered releases.
                    ChmiDataRelease newDr = this.drApplicationStub.selectDataRelease(this.getContext(),
                                                                                     ChmiAccess.getChmiControllerInstance()
                                                                                               .getAccessibleDataReleaseList(),
                                                                                     false);

                    ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(newDr, null);
                }
            }
        } else {
            // Cancellation leaves the lists and the current release untouched.
            this.setStatusCancelled(this.getName() + " request was cancelled.");
        }

    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
