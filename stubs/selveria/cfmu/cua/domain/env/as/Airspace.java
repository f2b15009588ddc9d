/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import selveria.cfmu.cua.domain.env.AirspaceType;
import selveria.cfmu.cua.domain.env.EnvObject;

public class Airspace extends EnvObject {
    private AirspaceState[] states;
    private AirspaceType airspaceType;

    public AirspaceState[] getStates() {
        return states;
    }

    public void setStates(AirspaceState[] states) {
        this.states = states;
    }

    public AirspaceType getAirspaceType() {
        return airspaceType;
    }

    public void setAirspaceType(AirspaceType airspaceType) {
        this.airspaceType = airspaceType;
    }
}
