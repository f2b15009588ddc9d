/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.vs;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.cua.domain.env.EnvObjectState;

public class TrafficVolumeSetState extends EnvObjectState {
    private EnvObjectHeader[] trafficVolumes = new EnvObjectHeader[0]; // a list, never null, as CUA sends it
    private String name;

    public EnvObjectHeader[] getTrafficVolumes() {
        return trafficVolumes;
    }

    public void setTrafficVolumes(EnvObjectHeader[] trafficVolumes) {
        this.trafficVolumes = trafficVolumes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
