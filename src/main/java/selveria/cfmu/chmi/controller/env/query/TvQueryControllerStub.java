package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the traffic volumes. Implemented by the caller.
 */
public interface TvQueryControllerStub extends EnvQueryByTypeControllerStub {
}
