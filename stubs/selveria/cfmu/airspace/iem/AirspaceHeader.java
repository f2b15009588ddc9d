/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.airspace.iem;

public class AirspaceHeader extends EnvObjectHeader {
    private AirspaceType airspaceType;
    private String cfmuId;

    public AirspaceType getAirspaceType() {
        return airspaceType;
    }

    public void setAirspaceType(AirspaceType airspaceType) {
        this.airspaceType = airspaceType;
    }

    public void setCfmuId(String cfmuId) {
        this.cfmuId = cfmuId;
    }
}
