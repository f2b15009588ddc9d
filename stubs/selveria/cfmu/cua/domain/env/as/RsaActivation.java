/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import java.io.Serializable;

public class RsaActivation implements Serializable {
    private FuaRestrictionActivation[] fuaRestrictionActivations;

    public FuaRestrictionActivation[] getFuaRestrictionActivations() {
        return fuaRestrictionActivations;
    }

    public void setFuaRestrictionActivations(FuaRestrictionActivation[] fuaRestrictionActivations) {
        this.fuaRestrictionActivations = fuaRestrictionActivations;
    }
}
