/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.vs;

import selveria.cfmu.cua.domain.env.EnvObject;

public class TrafficVolumeSet extends EnvObject {
    private TrafficVolumeSetState[] states;

    public TrafficVolumeSetState[] getStates() {
        return states;
    }

    public void setStates(TrafficVolumeSetState[] states) {
        this.states = states;
    }
}
