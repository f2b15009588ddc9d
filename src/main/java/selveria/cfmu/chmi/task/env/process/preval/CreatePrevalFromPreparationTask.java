/*
 * Asks the user to confirm, then requests a pre-validation job from a preparation release. The
 * flow is the same as for a major release: an OK/Cancel warning prompt, then createPRV with the
 * release's CUA major data release and the note. Here a null result and a failed creation status
 * share one error branch, and the prompt text carries no cycle number. Cancelling sets a cancelled
 * status without contacting the provider.
 */
package selveria.cfmu.chmi.task.env.process.preval;

import selveria.cfmu.chmi.controller.env.process.preval.CreatePrevalFromPreparationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.Job;

public class CreatePrevalFromPreparationTask extends AbstractTask<CreatePrevalFromPreparationControllerStub> {

    /**
     * Release whose CUA major data release is sent to createPRV; it is dereferenced only after the
     * user confirms.
     */
    private ChmiDataRelease dr;

    /**
     * Note forwarded unchanged to createPRV.
     */
    private String note;

    public CreatePrevalFromPreparationTask(UsageContext context, ChmiDataRelease dr, String note) {
        super(context, "Create PreValidation From Preparation");
        this.dr = dr;
        this.note = note;
    }

    @Override
    protected void doExecute() throws ServiceException {

        PromptChoices choice = this.getResponsibleController().notifyMessage(MessageLevel.WARNING,
                                                                             this.getResponsibleController().getName(),
                                                                             null,
                                                                             "Creating PreValidation from Preparation Release",
                                                                             PromptOptions.OK_CANCEL);

        // Only OK proceeds; every other choice leads to the cancelled status below.
        if (choice == PromptChoices.OK) {
            Job result = ProcessCuaServiceProvider.createPRV(this.getContextualString(),
                                                             dr.getCuaMajorDataRelease(),
                                                             this.note);

            // Short-circuit evaluation keeps getCreationStatus from being called on a null result.
            // A null result enters this branch at once, and a job whose status is false enters it
            // too.
            if (result == null || !result.getCreationStatus().getStatus()) {
                // Here the fixed failure text is the third argument, and the fourth is the service
                // description, or null when no job came back.
                this.getResponsibleController().notifyMessage(MessageLevel.ERROR,
                                                                               this.getResponsibleController().getName(),
                                                                               "PreValidation Release request was unsucessful ",
                                                                               result != null ? result.getCreationStatus().getDescription() : null,
                                                                               PromptOptions.OK);
                // The warning status uses the generic text, not the service description, in both
                // failure cases.
                this.setStatusFinishedWarning(this.getName() + " : request was unsuccessful");
            } else {
                // On success only the job ID is reported; no status setter is called.
                this.getResponsibleController().notifyMessage(MessageLevel.INFO,
                                                this.getResponsibleController().getName(),
                                                null,
                                                "PreValidation Release request was sucessful. Job Started : Job ID " + result.getJobId(),
                                                PromptOptions.OK);
            }
        } else {
            this.setStatusCancelled(this.getName() + " request was cancelled.");
        }

    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
