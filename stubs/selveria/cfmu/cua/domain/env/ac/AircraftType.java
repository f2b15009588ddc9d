/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ac;

import selveria.cfmu.cua.domain.env.EnvObject;

public class AircraftType extends EnvObject {
    private AircraftTypeState[] states;

    public AircraftTypeState[] getStates() {
        return states;
    }

    public void setStates(AircraftTypeState[] states) {
        this.states = states;
    }
}
