package selveria.cfmu.chmi.controller.env.process.preval;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that deletes a prevalidation data release. Implemented by the caller.
 */
public interface DeletePrevalidationControllerStub extends ControllerStub {
}
