/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import java.io.Serializable;
import selveria.cfmu.airspace.iem.AerodromeHeader;

public class RestrictionTpFlowCondition implements Serializable {
    private AerodromeHeader aerodrome;

    public AerodromeHeader getAerodrome() {
        return aerodrome;
    }

    public void setAerodrome(AerodromeHeader aerodrome) {
        this.aerodrome = aerodrome;
    }
}
