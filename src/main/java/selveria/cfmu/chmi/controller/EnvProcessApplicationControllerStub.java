package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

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

    /**
     * Makes a DMR the one the user works for.
     *
     * @param context the usage context
     * @param dmr the DMR
     */
    void setCurrentDmr(UsageContext context, DMRSignature dmr);
}
