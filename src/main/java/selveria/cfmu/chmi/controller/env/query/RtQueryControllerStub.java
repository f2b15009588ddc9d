package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the routes. Implemented by the caller.
 */
public interface RtQueryControllerStub extends EnvQueryByTypeControllerStub {
}
