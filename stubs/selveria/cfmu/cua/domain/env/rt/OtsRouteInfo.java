/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rt;

import java.io.Serializable;
import selveria.cfmu.cua.domain.Period;

public class OtsRouteInfo implements Serializable {
    private RoutePointRef[] completeRouteTrack;
    private Period cdrApplicabilityPeriod;

    public RoutePointRef[] getCompleteRouteTrack() {
        return completeRouteTrack;
    }

    public void setCompleteRouteTrack(RoutePointRef[] completeRouteTrack) {
        this.completeRouteTrack = completeRouteTrack;
    }

    public Period getCdrApplicabilityPeriod() {
        return cdrApplicabilityPeriod;
    }

    public void setCdrApplicabilityPeriod(Period cdrApplicabilityPeriod) {
        this.cdrApplicabilityPeriod = cdrApplicabilityPeriod;
    }
}
