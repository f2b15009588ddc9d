/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.tv;

import selveria.cfmu.cua.domain.env.EnvObject;

public class TrafficVolume extends EnvObject {
    private TrafficVolumeState[] states;

    public TrafficVolumeState[] getStates() {
        return states;
    }

    public void setStates(TrafficVolumeState[] states) {
        this.states = states;
    }
}
