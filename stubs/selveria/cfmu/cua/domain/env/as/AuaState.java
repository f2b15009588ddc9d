/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import selveria.cfmu.cua.domain.env.AuaType;

public class AuaState extends AirspaceState {
    private AuaType subType;
    private String locationIndicator;
    private String airspaceIndicator;

    public AuaType getSubType() {
        return subType;
    }

    public void setSubType(AuaType subType) {
        this.subType = subType;
    }

    public String getLocationIndicator() {
        return locationIndicator;
    }

    public void setLocationIndicator(String locationIndicator) {
        this.locationIndicator = locationIndicator;
    }

    public String getAirspaceIndicator() {
        return airspaceIndicator;
    }

    public void setAirspaceIndicator(String airspaceIndicator) {
        this.airspaceIndicator = airspaceIndicator;
    }
}
