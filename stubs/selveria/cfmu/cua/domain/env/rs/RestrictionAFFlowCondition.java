/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import java.io.Serializable;
import selveria.cfmu.airspace.iem.EnvObjectHeader;

public class RestrictionAFFlowCondition implements Serializable {
    private EnvObjectHeader aerodrome;

    public EnvObjectHeader getAerodrome() {
        return aerodrome;
    }

    public void setAerodrome(EnvObjectHeader aerodrome) {
        this.aerodrome = aerodrome;
    }
}
