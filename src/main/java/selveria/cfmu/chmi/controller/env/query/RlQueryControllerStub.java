package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the reference locations. Implemented by the caller.
 */
public interface RlQueryControllerStub extends EnvQueryByTypeControllerStub {
}
