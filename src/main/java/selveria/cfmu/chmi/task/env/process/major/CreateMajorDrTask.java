/*
 * Requests creation of a major data release for a given AIRAC cycle number and expected release
 * date, and reports the outcome in a prompt. In every branch, including both failure branches, it
 * then registers a procedure listener that shuts the controller down only when the procedure
 * completes with SUCCESS.
 */
package selveria.cfmu.chmi.task.env.process.major;

import selveria.cfmu.chmi.controller.env.process.major.CreateMajorDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.process.Job;

/**
 * This class implements the task in charge of creating a Major Data Release.
 * 
 */
public class CreateMajorDrTask extends AbstractTask<CreateMajorDRControllerStub> {


    /**
     * Data release whose major-DR form is sent with the creation request.
     */
    private ChmiDataRelease dr;

    /**
     * Cycle number passed unchanged to createMDR.
     */
    private int airacCycleNumber;

    /**
     * Expected release date passed unchanged to createMDR.
     */
    private DateTime expectedReleaseDate;

    /**
     * Constructor.
     * 
     * @param context the usage context
     */
    public CreateMajorDrTask(UsageContext context, ChmiDataRelease dr, int airacCycleNumber, DateTime expectedReleaseDate) {
        super(context, "Create Major DR");
        this.dr = dr;
        this.airacCycleNumber = airacCycleNumber;
        this.expectedReleaseDate = expectedReleaseDate;
    }

    @Override
    protected void doExecute() throws ServiceException {
       // The returned job's creation status tells whether the creation job actually started.
       Job result = ProcessCuaServiceProvider.createMDR(getContextualString(), dr.getCuaMajorDataRelease(), airacCycleNumber, expectedReleaseDate);
      if (result == null) {
            // No job came back. The error is titled with the task name, and the task ends with a
            // warning status.
            this.getResponsibleController().notifyMessage(MessageLevel.ERROR, this.getName(), null, this.getName() + " request was unsuccessful", PromptOptions.OK);
            this.setStatusFinishedWarning(this.getName() + " request was unsuccessful");
      }
      else if (!result.getCreationStatus().getStatus()) 
      {
            // The service answered but did not start the job. Its status description is shown in
            // the prompt and used as the warning text.
            this.getResponsibleController().notifyMessage(MessageLevel.ERROR, this.getName(), null, this.getName() + " request was unsuccessful.\n" + result.getCreationStatus().getDescription(), PromptOptions.OK);
            this.setStatusFinishedWarning(result.getCreationStatus().getDescription());
       }
       else{
            
            // The success prompt is titled with the controller's name, unlike the error prompts,
            // which use the task name.
            this.getResponsibleController().notifyMessage(MessageLevel.INFO, this.getResponsibleController().getName(), null, "Create Major Data Release was successful. Job Started : Job ID " + result.getJobId(), PromptOptions.OK);
       }
    
      // Shut the controller down once the procedure has succeeded
      this.getResponsibleController().prepareShutdown(new IProcedureStatusListener() {
              // Any status other than SUCCESS leaves the controller running.
              public void procedureCompleted(ProcedureStatus status) {
                  if (status == ProcedureStatus.SUCCESS) {
                      getResponsibleController().shutdown();
                  }
              }});
      
    }


    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
