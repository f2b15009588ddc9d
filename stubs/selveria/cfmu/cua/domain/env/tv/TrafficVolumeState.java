/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.tv;

import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.cua.domain.ConstrainedWeeklyDayPeriod;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.common.CapacityBody;

public class TrafficVolumeState extends EnvObjectState {
    private String name;
    private ReferenceLocationHeader referenceLocation;
    private boolean autoDSTChangeEnabled;
    private ConstrainedWeeklyDayPeriod[] activationPeriods;
    private CapacityBody[] capacities;
    private TrafficVolumeFlow[] flows;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReferenceLocation(ReferenceLocationHeader referenceLocation) {
        this.referenceLocation = referenceLocation;
    }

    public void setAutoDSTChangeEnabled(boolean autoDSTChangeEnabled) {
        this.autoDSTChangeEnabled = autoDSTChangeEnabled;
    }

    public void setActivationPeriods(ConstrainedWeeklyDayPeriod[] activationPeriods) {
        this.activationPeriods = activationPeriods;
    }

    public void setCapacities(CapacityBody[] capacities) {
        this.capacities = capacities;
    }

    public void setFlows(TrafficVolumeFlow[] flows) {
        this.flows = flows;
    }
}
