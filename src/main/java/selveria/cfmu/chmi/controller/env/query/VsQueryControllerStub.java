package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the traffic volume sets. Implemented by the caller.
 */
public interface VsQueryControllerStub extends EnvQueryByTypeControllerStub {
}
