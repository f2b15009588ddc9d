/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ad;

import selveria.cfmu.cua.domain.env.EnvObject;

public class Aerodrome extends EnvObject {
    private String iataId;
    private AerodromeState[] states;

    public AerodromeState[] getStates() {
        return states;
    }

    public void setStates(AerodromeState[] states) {
        this.states = states;
    }

    public String getIataId() {
        return iataId;
    }

    public void setIataId(String iataId) {
        this.iataId = iataId;
    }
}
