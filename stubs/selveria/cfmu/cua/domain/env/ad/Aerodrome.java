/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ad;

import selveria.cfmu.cua.domain.env.EnvObject;

public class Aerodrome extends EnvObject {
    private AerodromeState[] states;

    public AerodromeState[] getStates() {
        return states;
    }

    public void setStates(AerodromeState[] states) {
        this.states = states;
    }
}
