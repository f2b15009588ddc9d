package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the aerodrome sets. Implemented by the caller.
 */
public interface AzQueryControllerStub extends EnvQueryByTypeControllerStub {
}
