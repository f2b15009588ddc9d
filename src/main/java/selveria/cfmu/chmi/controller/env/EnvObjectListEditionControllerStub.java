package selveria.cfmu.chmi.controller.env;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The controller of the window holding edition screens, which the edition tasks may close. Implemented
 * by the caller.
 */
public interface EnvObjectListEditionControllerStub extends ControllerStub {
}
