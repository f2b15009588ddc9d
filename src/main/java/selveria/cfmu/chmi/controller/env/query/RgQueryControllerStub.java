package selveria.cfmu.chmi.controller.env.query;

/**
 * The controller of the query screen of the restriction groups. Implemented by the caller.
 */
public interface RgQueryControllerStub extends EnvQueryByTypeControllerStub {
}
