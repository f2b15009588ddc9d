/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.update.vs;

import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class TrafficVolumeSetUpdate extends EnvObjectUpdate {
    private TrafficVolumeSetStateUpdate[] states;

    public TrafficVolumeSetStateUpdate[] getStates() {
        return states;
    }

    public void setStates(TrafficVolumeSetStateUpdate[] states) {
        this.states = states;
    }
}
