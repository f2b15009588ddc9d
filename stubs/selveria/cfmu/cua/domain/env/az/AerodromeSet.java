/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.az;

import selveria.cfmu.cua.domain.env.EnvObject;

public class AerodromeSet extends EnvObject {
    private AerodromeSetState[] states;

    public AerodromeSetState[] getStates() {
        return states;
    }

    public void setStates(AerodromeSetState[] states) {
        this.states = states;
    }
}
