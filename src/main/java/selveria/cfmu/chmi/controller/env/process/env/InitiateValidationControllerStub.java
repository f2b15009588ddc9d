package selveria.cfmu.chmi.controller.env.process.env;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.process.EnvValidationJobSpec;

import java.util.List;

/**
 * The dialog that starts env validation jobs. Implemented by the caller.
 */
public interface InitiateValidationControllerStub extends ControllerStub {

    /**
     * @param services the env validation services the user may choose from
     */
    void setEnvValServices(List<EnvValidationJobSpec> services);

    /**
     * @param results the start result of each job, one line per job
     */
    void displayEnvValResults(List<String> results);
}
