package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the aircraft types. Implemented by the caller.
 */
public interface AcQueryControllerStub extends EnvQueryByTypeControllerStub {
}
