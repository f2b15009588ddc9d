package selveria.cfmu.chmi.controller.env.process.preval;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that creates a prevalidation data release from a major one. Implemented by the caller.
 */
public interface CreatePrevalFromMajorDRControllerStub extends ControllerStub {
}
