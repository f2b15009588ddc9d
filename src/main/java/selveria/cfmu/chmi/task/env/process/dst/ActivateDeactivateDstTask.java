/*
 * Sends one of four DST instructions for the task's data release to the env-validation service,
 * always in FULL mode, and passes a one-line outcome message to the env-process controller for
 * display. The two boolean flags together pick the instruction. The job returned by initiateEnvVal
 * is sorted into one of three outcomes: no job, job not created, or job started. Only the
 * resulting message reaches the controller, through launchDisplayEnvValidationResults.
 */
package selveria.cfmu.chmi.task.env.process.dst;

import selveria.cfmu.chmi.controller.EnvProcessApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.EnvValidationMode;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the task in charge of launching an Env Validation on a Job.
 * 
 */
public class ActivateDeactivateDstTask extends AbstractTask<EnvProcessApplicationControllerStub> {


    /**
     * Data release whose major-DR form is sent with the instruction.
     */
    private ChmiDataRelease release;

    /**
     * True picks an activate instruction, false a deactivate one. It is combined with validate to
     * choose one of the four constants below.
     */
    private boolean activateNoDeactivate;

    /**
     * True picks the Validate* variant of the instruction, false the plain one.
     */
    private boolean validate;

    /**
     * Instruction strings passed as the third argument of initiateEnvVal. Each of the four
     * combinations of the two flags maps to exactly one of them.
     */
    private static final String ACTIVATE_DST_INSTRUCTION = "ActivateDST";
    private static final String DEACTIVATE_DST_INSTRUCTION = "DeactivateDST";
    private static final String VALIDATE_ACTIVATE_DST_INSTRUCTION = "ValidateActivateDST";
    private static final String VALIDATE_DEACTIVATE_DST_INSTRUCTION = "ValidateDeactivateDST";

    /**
     * Constructor.
     * 
     * @param context the usage context
     * @param release the DR
     * @param validate true if validating DST activation or deactivation,
     *            false if doing the activation or deactivation itself
     * @param activateNoDeactivate true if doing the activate or validation of activate
     */
    public ActivateDeactivateDstTask(UsageContext context, ChmiDataRelease release,
                                     boolean activateNoDeactivate, boolean validate) {
        // The constructor takes activateNoDeactivate before validate, so callers must pass the
        // flags in that order. The name given here is what getName() returns in the no-job
        // message.
        super(context, "Initiate Env Validation");
        this.release = release;
        this.activateNoDeactivate = activateNoDeactivate;
        this.validate = validate;
    }

   
    @Override
    protected void doExecute() throws ServiceException {
        final List<String> initiateResults = new ArrayList<>();
        // FULL is the only mode used for DST instructions, so the block below always runs once.
        final EnvValidationMode mode = EnvValidationMode.FULL;
        if (mode != null) {
            // Instruction choice traced through the nested conditionals: validate=true with
            // activateNoDeactivate=false gives "ValidateDeactivateDST", and validate=false with
            // activateNoDeactivate=true gives "ActivateDST".
            final Job job = ProcessCuaServiceProvider.initiateEnvVal(getContextualString(),
                                                                     release.getCuaMajorDataRelease(),
                                                                     validate ? (activateNoDeactivate ? VALIDATE_ACTIVATE_DST_INSTRUCTION
                                                                                                     : VALIDATE_DEACTIVATE_DST_INSTRUCTION)
                                                                             : (activateNoDeactivate ? ACTIVATE_DST_INSTRUCTION
                                                                                                     : DEACTIVATE_DST_INSTRUCTION),
                                                                     mode);
            String stringResult = null;
            // No job came back, so there is no job description to quote and the task name is used
            // instead.
            if (job == null) {
                stringResult = "Initiate " + getName() + " was unsuccessful";
            } else if (!job.getCreationStatus().getStatus()) {
                stringResult = "Initiate " + job.getDescription()
                            + " was unsuccessful. Job was Not Started:\n"
                            + job.getCreationStatus().getDescription();
            } else {
                // Success message carries the job ID returned by the service.
                stringResult = "Initiate " + job.getDescription()
                        + " was successful. Job Started : Job ID " + job.getJobId();
            }
            initiateResults.add(stringResult);
        }
        // The list holds exactly one message here, because the mode is fixed and never null.
        getResponsibleController().launchDisplayEnvValidationResults(initiateResults);
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
