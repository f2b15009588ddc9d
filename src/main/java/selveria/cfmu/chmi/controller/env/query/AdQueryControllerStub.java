package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the aerodromes. Implemented by the caller.
 */
public interface AdQueryControllerStub extends EnvQueryByTypeControllerStub {
}
