package selveria.cfmu.chmi.controller.env.process.preval;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that creates an ENV test tape from a prevalidation data release. Implemented by the caller.
 */
public interface CreateEnvTestTapeFromPrevalidationControllerStub extends ControllerStub {
}
