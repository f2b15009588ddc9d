/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ab;

import selveria.cfmu.cua.domain.env.EnvObject;

public class Airblock extends EnvObject {
    private AirblockState[] states;

    public AirblockState[] getStates() {
        return states;
    }

    public void setStates(AirblockState[] states) {
        this.states = states;
    }
}
