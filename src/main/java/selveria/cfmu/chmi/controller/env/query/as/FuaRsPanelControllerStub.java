package selveria.cfmu.chmi.controller.env.query.as;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.as.FuaRestrictionForRsa;

/**
 * The panel listing the FUA restrictions of an RSA. Implemented by the caller.
 */
public interface FuaRsPanelControllerStub extends ControllerStub {

    /**
     * Shows the FUA restrictions linked to the RSA.
     */
    void fillFuaRestrictionsForRsa(FuaRestrictionForRsa[] restrictions);
}
