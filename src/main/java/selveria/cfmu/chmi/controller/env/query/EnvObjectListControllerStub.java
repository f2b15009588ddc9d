package selveria.cfmu.chmi.controller.env.query;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The controller of a screen listing env objects found by a query. Implemented by the caller.
 */
public interface EnvObjectListControllerStub extends ControllerStub {
}
