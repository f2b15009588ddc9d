package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the units. Implemented by the caller.
 */
public interface UtQueryControllerStub extends EnvQueryByTypeControllerStub {
}
