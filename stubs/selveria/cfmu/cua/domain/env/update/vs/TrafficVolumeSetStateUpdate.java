/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.update.vs;

import java.io.Serializable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.update.EnvObjectRefArrayUpdate;

public class TrafficVolumeSetStateUpdate implements Serializable {
    private Period period;
    private EnvObjectRefArrayUpdate trafficVolumes;

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public EnvObjectRefArrayUpdate getTrafficVolumes() {
        return trafficVolumes;
    }

    public void setTrafficVolumes(EnvObjectRefArrayUpdate trafficVolumes) {
        this.trafficVolumes = trafficVolumes;
    }
}
