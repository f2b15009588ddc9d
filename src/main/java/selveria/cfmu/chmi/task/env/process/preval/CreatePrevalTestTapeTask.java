/*
 * Requests an ENV test tape job for a pre-validation data release and tells the user the result
 * through displayInfo or displayError. On success it also registers a listener with the
 * responsible controller. The listener shuts the controller down once the controller's procedure
 * completes with SUCCESS. Both failures, a null job and a false creation status, finish the task
 * with a warning and register no listener.
 */
package selveria.cfmu.chmi.task.env.process.preval;

import selveria.cfmu.chmi.controller.env.process.preval.CreateEnvTestTapeFromPrevalidationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.Job;

public class CreatePrevalTestTapeTask extends AbstractTask<CreateEnvTestTapeFromPrevalidationControllerStub> {

    /**
     * Release whose CUA major data release is passed to createPreValTape; it must be non-null when
     * doExecute runs.
     */
    private ChmiDataRelease release;

    public CreatePrevalTestTapeTask(UsageContext context, ChmiDataRelease release) {
        super(context, "Create ENV Test Tape From PreValidation Data Release");
        this.release = release;
    }

    @Override
    protected void doExecute() throws ServiceException {

        Job result = ProcessCuaServiceProvider.createPreValTape(this.getContextualString(),
                                                                this.release.getCuaMajorDataRelease());

        if (result != null) {
            // A non-null job can still carry a false creation status, which is handled as a
            // failure in the else branch.
            if (result.getCreationStatus().getStatus()) {
                this.displayInfo(this.getName(),
                                 null,
                                 this.getName() + " request was successful.\n"
                                         + "Job Started : Job ID " + result.getJobId(),
                                 PromptOptions.OK);

                // The anonymous listener reaches the controller through
                // CreatePrevalTestTapeTask.this, so it looks the controller up when the callback
                // fires. Any status other than SUCCESS leaves the controller open.
                this.getResponsibleController().prepareShutdown(new IProcedureStatusListener() {
                    @Override
                    public void procedureCompleted(ProcedureStatus status) {
                        if (status == ProcedureStatus.SUCCESS) {
                            CreatePrevalTestTapeTask.this.getResponsibleController().shutdown();
                        }
                    }
                });
            } else {
                this.displayError(this.getName(),
                                  null,
                                  this.getName() + "request was unsuccessful.\n"
                                          + result.getCreationStatus().getDescription());
                // The service's own description, not a generic message, becomes the warning text
                // here.
                this.setStatusFinishedWarning(result.getCreationStatus().getDescription());
            }
        } else {
            // With no job returned there is no description to show, so only the task name goes
            // into the message and the status.
            this.displayError(this.getName(),
                              null,
                              this.getName() + "request was unsuccessful.");
            this.setStatusFinishedWarning(this.getName() + "request was unsuccessful.");
        }
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

}
