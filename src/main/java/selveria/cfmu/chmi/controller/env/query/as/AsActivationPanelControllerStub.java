package selveria.cfmu.chmi.controller.env.query.as;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The activation panel of an RSA. Implemented by the caller.
 */
public interface AsActivationPanelControllerStub extends ControllerStub {

    /**
     * Redraws the table of FUA restriction activations.
     */
    void refreshFuaRsTable();
}
