/*
 * Starts one env-validation job for each service the user selected on a data release and shows one
 * outcome line per started request on the controller. The constructor's map covers every offered
 * service. Entries whose mode is null are skipped, and each of the others calls initiateEnvVal
 * with its spec's instance and chosen mode.
 */
package selveria.cfmu.chmi.task.env.process.env;

import selveria.cfmu.chmi.controller.env.process.env.InitiateValidationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.EnvValidationJobSpec;
import selveria.cfmu.cua.domain.env.process.EnvValidationMode;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class implements the task in charge of launching an Env Validation on a Job.
 * 
 */
public class InitiateValidationTask extends AbstractTask<InitiateValidationControllerStub > {


    /**
     * Data release on which each selected service is started.
     */
    private ChmiDataRelease release;

    /**
     * Maps each offered service spec to its chosen mode, or to null when the service was not
     * chosen. The map is stored as given, not copied.
     */
    private Map<EnvValidationJobSpec,EnvValidationMode> services;

  

    /**
     * Constructor.
     * 
     * @param context the usage context
     * @param release the DR
     * @param selectedServices all the Env Validation services specified by the user, the ones not chosen specifying null 
     */
    public InitiateValidationTask(UsageContext context, ChmiDataRelease release, Map<EnvValidationJobSpec,EnvValidationMode> selectedServices) {
        super(context, "Initiate Env Validation");
        this.release = release;
        this.services = selectedServices;
    }

   
    @Override
    protected void doExecute () throws ServiceException {
      List<String>  initiateResults = new ArrayList<>();
      // Results are in the map's keySet iteration order, so the display order depends on the Map
      // implementation the caller passed in.
      for (final EnvValidationJobSpec jobSpec : this.services.keySet()){
          final EnvValidationMode mode = this.services.get(jobSpec);
          // Null means not selected. Example: {A→FULL, B→null} starts one job and produces one
          // result line.
          if (mode != null) {
                // The spec's instance is sent as the instruction, together with that spec's own
                // mode.
                final Job job = ProcessCuaServiceProvider.initiateEnvVal(this.getContextualString(), this.release.getCuaMajorDataRelease(),  jobSpec.getInstance(), mode);
                String stringResult = null;
                if (job == null) {
                     // This message uses the task name only, so several failed services produce
                     // identical lines.
                     stringResult = "Initiate " + this.getName() + " was unsuccessful";
                 }
                 else if (!job.getCreationStatus().getStatus()){
                     stringResult = "Initiate " + job.getDescription() + " was unsuccessful. Job was Not Started:\n" + job.getCreationStatus().getDescription();
                 }
                else {
                    stringResult = "Initiate " + job.getDescription() + " was successful. Job Started : Job ID " + job.getJobId();
                }
                initiateResults.add(stringResult);
            }
        }
              
            // Called even when no service was selected, in which case the list is empty.
            this.getResponsibleController().displayEnvValResults(initiateResults);
      
      }

    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
