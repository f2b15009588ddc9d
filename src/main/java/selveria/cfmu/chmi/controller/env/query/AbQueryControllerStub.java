package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the airblocks. Implemented by the caller.
 */
public interface AbQueryControllerStub extends EnvQueryByTypeControllerStub {
}
