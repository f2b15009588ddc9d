/*
 * Asks the env-validation service which validation services are available for the task's data
 * release and stores them on the initiate-validation controller as a list. A null reply is instead
 * reported with an error prompt and a warning status.
 */
package selveria.cfmu.chmi.task.env.process.env;

import selveria.cfmu.chmi.controller.env.process.env.InitiateValidationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.EnvValidationJobSpec;

import java.util.Arrays;

/**
 * This class implements the task in charge of launching an Env Validation Services Query.
 * 
 */
public class DisplayValidationServicesTask extends AbstractTask<InitiateValidationControllerStub > {


    /**
     * Data release whose major-DR form is queried.
     */
    private ChmiDataRelease release;
    
      /**
     * Constructor.
     * 
     * @param context the usage context
     * @param release the DR
     */
    public DisplayValidationServicesTask(UsageContext context, ChmiDataRelease release) {
        super(context, "Display Validation Services");
        this.release = release;
    }

   
    @Override
    protected void doExecute () throws ServiceException {
        
       // Query keyed by the contextual string and the major data release. A null result is the
       // only failure case this method handles.
       EnvValidationJobSpec[] result = ProcessCuaServiceProvider.viewEnvValServices(this.getContextualString(), this.release.getCuaMajorDataRelease());
        
        if (result == null) {
            // The error prompt is titled with the controller's name, not the task's name.
            this.getResponsibleController().notifyMessage(MessageLevel.ERROR, this.getResponsibleController().getName(), null, this.getName() + " was unsuccessful", PromptOptions.OK);
            // On this path the return leaves the controller's service list untouched.
            this.setStatusFinishedWarning(this.getName() + " : request was unsuccessful");
            return;            
        }
        else {
             // Arrays.asList wraps the returned array as a fixed-size list backed by it, so no
             // elements are copied here.
             this.getResponsibleController().setEnvValServices(Arrays.asList(result));
        }        
        
      }

    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
