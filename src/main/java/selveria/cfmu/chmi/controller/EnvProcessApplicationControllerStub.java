package selveria.cfmu.chmi.controller;

import java.util.List;

/**
 * The ENV process application controller: what the data-release process tasks ask of it. Implemented by
 * the caller.
 */
public interface EnvProcessApplicationControllerStub extends ControllerStub {

    /**
     * Opens the window that shows the start result of env validation jobs.
     *
     * @param results one line per job
     */
    void launchDisplayEnvValidationResults(List<String> results);
}
