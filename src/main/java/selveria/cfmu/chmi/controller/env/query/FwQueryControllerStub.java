package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the flows. Implemented by the caller.
 */
public interface FwQueryControllerStub extends EnvQueryByTypeControllerStub {
}
