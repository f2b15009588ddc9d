/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.airspace.iem.EnvObjectHeader;

public class RestrictionDctFlowConditionCrossing extends RestrictionDctFlowCondition {
    private EnvObjectHeader airspaceId;

    public EnvObjectHeader getAirspaceId() {
        return airspaceId;
    }

    public void setAirspaceId(EnvObjectHeader airspaceId) {
        this.airspaceId = airspaceId;
    }
}
