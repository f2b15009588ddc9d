package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.List;

/**
 * The ENV application controller: what the ENV tasks ask of it. Implemented by the caller.
 */
public interface EnvApplicationControllerStub extends ControllerStub {

    /**
     * @return the DMR the user works in, null if none is chosen yet
     */
    DMRSignature getCurrentDmr(UsageContext context);

    /**
     * Lets the user choose a DMR.
     *
     * @return the chosen DMR, null if the user cancelled
     */
    DMRSignature selectDmr(UsageContext context, List<DMRSignature> dmrs);
}
