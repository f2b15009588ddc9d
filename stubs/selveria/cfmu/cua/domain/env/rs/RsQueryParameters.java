/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.airspace.iem.FlightPlanProcessing;
import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class RsQueryParameters extends QueryParameters {
    private String idPattern;
    private FlightPlanProcessing[] flightPlanProcessings;

    public String getIdPattern() {
        return idPattern;
    }

    public void setIdPattern(String idPattern) {
        this.idPattern = idPattern;
    }

    public FlightPlanProcessing[] getFlightPlanProcessings() {
        return flightPlanProcessings;
    }

    public void setFlightPlanProcessings(FlightPlanProcessing[] flightPlanProcessings) {
        this.flightPlanProcessings = flightPlanProcessings;
    }

    public RsQueryParameters copy() {
        return (RsQueryParameters) clone();
    }
}
