/*
 * Asks the user to confirm, then requests a pre-validation job for the chosen major data release
 * and reports the outcome. The confirmation is an OK/Cancel warning prompt, and its text includes
 * the release's AIRAC cycle number. Any answer other than OK marks the task cancelled without
 * calling the provider. After the call there are three outcomes: a null job, a job whose creation
 * status is false, and success, where the job ID is shown. The note given at construction is
 * passed unchanged to createPRV.
 */
package selveria.cfmu.chmi.task.env.process.preval;

import selveria.cfmu.chmi.controller.env.process.preval.CreatePrevalFromMajorDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.Job;

public class CreatePrevalFromMajorDrTask extends AbstractTask<CreatePrevalFromMajorDRControllerStub> {

    /**
     * Release the pre-validation is built from. doExecute reads its MDR release id for the prompt
     * text before asking anything, and its CUA major data release for the service call, so it must
     * be non-null when the task runs.
     */
    private ChmiDataRelease dr;

    /**
     * Free-text note forwarded as-is to createPRV; this class never inspects it.
     */
    private String note;

    public CreatePrevalFromMajorDrTask(UsageContext context, ChmiDataRelease dr, String note) {
        super(context, "Create PreValidation From Major Data Release");
        this.dr = dr;
        this.note = note;
    }

    @Override
    protected void doExecute() throws ServiceException {

        // The prompt is a WARNING with OK_CANCEL, and its returned choice decides whether the
        // service is called at all.
        PromptChoices choice = this.getResponsibleController().notifyMessage(MessageLevel.WARNING,
                                                                             this.getResponsibleController().getName(),
                                                                             null,
                                                                             "Creating PreValidation from Major Data Release " + "Release " + dr.getMdr().getReleaseId().getAiracCycleNumber(),
                                                                             PromptOptions.OK_CANCEL);

        // Any choice other than OK, including CANCEL, falls to the else branch, and no job is
        // requested.
        if (choice == PromptChoices.OK) {

            Job result = ProcessCuaServiceProvider.createPRV(getContextualString(), dr.getCuaMajorDataRelease(), this.note);

            // A null job means the request failed outright; the status message then uses the
            // generic task name rather than a service description.
            if (result == null) {
                this.getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                                               this.getName(),
                                                                               null,
                                                                               this.getName() + " request was unsucessful.",
                                                                               PromptOptions.OK);
                this.setStatusFinishedWarning(this.getName() + " : request was unsuccessful");
            } else {
                // A non-null job can still report failure through its creation status. Its
                // description is appended to the user message on a new line and also becomes the
                // warning status text.
                if (!result.getCreationStatus().getStatus()) {
                    this.getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                                                   this.getName(),
                                                                                   null,
                                                                                   this.getName() + " request was unsucessful." + "\n" + result.getCreationStatus()
                                                                                                                                              .getDescription(),
                                                                                   PromptOptions.OK);
                    this.setStatusFinishedWarning(result.getCreationStatus().getDescription());
                } else {
                    // The success path shows the job ID in an INFO prompt and calls no status
                    // setter.
                    this.getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                                                   this.getName(),
                                                                                   null,
                                                                                   "PreValidation Release request was sucessful. Job Started : Job ID " + result.getJobId(),
                                                                                   PromptOptions.OK);
                }
            }
        } else {
            // Cancellation is recorded as its own status, separate from the warning used for
            // service failures.
            this.setStatusCancelled(this.getName() + " request was cancelled.");
        }

    }

    @Override
    public boolean canBeForgotten() {
        // Returns true for every instance, whatever the outcome of doExecute.
        return true;
    }
}
