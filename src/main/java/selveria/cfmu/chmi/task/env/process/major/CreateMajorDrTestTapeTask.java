/*
 * Requests an ENV test tape built from the task's major data release and reports the outcome to
 * the user. Only when the job starts does it register a listener that shuts the controller down on
 * a SUCCESS procedure status. Both failure paths show an error and end the task with a warning
 * instead.
 */
package selveria.cfmu.chmi.task.env.process.major;

import selveria.cfmu.chmi.controller.env.process.major.CreateEnvTestTapeFromMajorDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.Job;

/**
 * This class implements the task in charge of creating an ENV test tape from a Major Data Release.
 * 
 */
public class CreateMajorDrTestTapeTask extends AbstractTask<CreateEnvTestTapeFromMajorDRControllerStub> {


    /**
     * Data release whose major-DR form the test tape is built from.
     */
    private ChmiDataRelease release;
   /**
     * Constructor.
     * 
     * @param context the usage context
     */
    public CreateMajorDrTestTapeTask(UsageContext context, ChmiDataRelease release) {
        super(context, "Create ENV Test Tape From Major Data Release");
        this.release=release;
    }

    @Override
    protected void doExecute() throws ServiceException {
        // A null job and a job with a false creation status are handled as two separate failures
        // below.
        Job result = ProcessCuaServiceProvider.createEnvTestTape(this.getContextualString(), this.release.getCuaMajorDataRelease());

        if (result != null) 
        {
            // Creation status true means the job started, and the job ID is reported.
            if (result.getCreationStatus().getStatus()) {
                 this.displayInfo(this.getName(), null, this.getName() + " request was successful.\nJob Started : Job ID " + result.getJobId(), PromptOptions.OK);
                  
                // The shutdown listener is registered only on this path, so after a failure the
                // controller stays open. The listener shuts it down only on SUCCESS.
                this.getResponsibleController().prepareShutdown(new IProcedureStatusListener() {
                         public void procedureCompleted(ProcedureStatus status) {
                             if (status == ProcedureStatus.SUCCESS) {
                                 getResponsibleController().shutdown();
                             }
                         }});

                 
            }
            else {
                // The status description explains the refusal and also becomes the warning text.
                this.displayError(this.getName(), null, this.getName() + " request was unsuccessful.\n" + result.getCreationStatus().getDescription());
                this.setStatusFinishedWarning(result.getCreationStatus().getDescription());
            }
        }
        else {
            // No job came back, so there is no description to show.
            this.displayError(this.getName(), null, this.getName()+ " request was unsuccessful.");
            this.setStatusFinishedWarning(this.getName() + " request was unsuccessful.");
        }
     
    }


    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
