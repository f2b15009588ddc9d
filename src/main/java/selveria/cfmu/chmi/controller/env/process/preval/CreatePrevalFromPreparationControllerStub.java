package selveria.cfmu.chmi.controller.env.process.preval;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that creates a prevalidation data release from a release in preparation. Implemented by the caller.
 */
public interface CreatePrevalFromPreparationControllerStub extends ControllerStub {
}
