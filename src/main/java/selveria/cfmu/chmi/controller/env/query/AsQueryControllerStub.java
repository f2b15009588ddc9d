package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the airspaces. Implemented by the caller.
 */
public interface AsQueryControllerStub extends EnvQueryByTypeControllerStub {
}
