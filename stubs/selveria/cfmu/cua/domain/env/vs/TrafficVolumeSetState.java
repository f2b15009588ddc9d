/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.vs;

import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.cua.domain.env.EnvObjectState;

public class TrafficVolumeSetState extends EnvObjectState {
    private TrafficVolumeHeader[] trafficVolumes;

    public TrafficVolumeHeader[] getTrafficVolumes() {
        return trafficVolumes;
    }

    public void setTrafficVolumes(TrafficVolumeHeader[] trafficVolumes) {
        this.trafficVolumes = trafficVolumes;
    }
}
