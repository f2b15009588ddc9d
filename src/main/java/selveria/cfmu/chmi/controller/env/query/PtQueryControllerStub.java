package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the points. Implemented by the caller.
 */
public interface PtQueryControllerStub extends EnvQueryByTypeControllerStub {
}
