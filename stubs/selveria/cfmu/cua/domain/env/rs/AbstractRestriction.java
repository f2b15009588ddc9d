/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.airspace.iem.FlightPlanProcessing;
import selveria.cfmu.cua.domain.env.EnvObject;

public abstract class AbstractRestriction extends EnvObject {
    private AbstractRestrictionState[] states;
    private FlightPlanProcessing flightPlanProcessing;

    public AbstractRestrictionState[] getStates() {
        return states;
    }

    public void setStates(AbstractRestrictionState[] states) {
        this.states = states;
    }

    public FlightPlanProcessing getFlightPlanProcessing() {
        return flightPlanProcessing;
    }
}
