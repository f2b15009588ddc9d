/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.cua.domain.AltitudeRange;

public class RestrictionDctFlowConditionCrossingBorder extends RestrictionDctFlowCondition {
    private CrossingBorderAirspaceId[] crossingBorderAirspaceIds;
    private AltitudeRange verticalLimits;

    public CrossingBorderAirspaceId[] getCrossingBorderAirspaceIds() {
        return crossingBorderAirspaceIds;
    }

    public void setCrossingBorderAirspaceIds(CrossingBorderAirspaceId[] crossingBorderAirspaceIds) {
        this.crossingBorderAirspaceIds = crossingBorderAirspaceIds;
    }

    public AltitudeRange getVerticalLimits() {
        return verticalLimits;
    }

    public void setVerticalLimits(AltitudeRange verticalLimits) {
        this.verticalLimits = verticalLimits;
    }
}
