/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import java.io.Serializable;

public class RestrictionHSPTFlowCondition implements Serializable {
    private LocationConditionGroup includedLocation;
    private LocationConditionGroup secondLocation;
    private EnvObjectHeader[] exitDestinations;

    public LocationConditionGroup getIncludedLocation() {
        return includedLocation;
    }

    public void setIncludedLocation(LocationConditionGroup includedLocation) {
        this.includedLocation = includedLocation;
    }

    public LocationConditionGroup getSecondLocation() {
        return secondLocation;
    }

    public void setExitDestinations(EnvObjectHeader[] exitDestinations) {
        this.exitDestinations = exitDestinations;
    }
}
