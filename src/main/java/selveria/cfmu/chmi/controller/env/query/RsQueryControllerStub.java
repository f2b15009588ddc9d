package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the restrictions. Implemented by the caller.
 */
public interface RsQueryControllerStub extends EnvQueryByTypeControllerStub {
}
