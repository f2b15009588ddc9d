/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.airspace.iem.AerodromeHeader;

public class RestrictionDctFlowConditionTerminalDeparting extends RestrictionDctFlowCondition {
    private AerodromeHeader aerodromeId;

    public AerodromeHeader getAerodromeId() {
        return aerodromeId;
    }
}
