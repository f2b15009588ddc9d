/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.cua.domain.AltitudeRange;

public class RestrictionDctFlowConditionCrossing extends RestrictionDctFlowCondition {
    private AirspaceHeader airspaceId;
    private AltitudeRange verticalLimits;

    public AirspaceHeader getAirspaceId() {
        return airspaceId;
    }

    public void setAirspaceId(AirspaceHeader airspaceId) {
        this.airspaceId = airspaceId;
    }

    public AltitudeRange getVerticalLimits() {
        return verticalLimits;
    }

    public void setVerticalLimits(AltitudeRange verticalLimits) {
        this.verticalLimits = verticalLimits;
    }
}
