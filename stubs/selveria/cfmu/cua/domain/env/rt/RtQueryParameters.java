/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rt;

import selveria.cfmu.airspace.iem.RouteType;
import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class RtQueryParameters extends QueryParameters {
    private String businessIdPattern;
    private RouteType[] routeTypes;
    private boolean queryApplicabilityPeriods;

    public String getBusinessIdPattern() {
        return businessIdPattern;
    }

    public void setBusinessIdPattern(String businessIdPattern) {
        this.businessIdPattern = businessIdPattern;
    }

    public RouteType[] getRouteTypes() {
        return routeTypes;
    }

    public void setRouteTypes(RouteType[] routeTypes) {
        this.routeTypes = routeTypes;
    }

    public void setQueryApplicabilityPeriods(boolean queryApplicabilityPeriods) {
        this.queryApplicabilityPeriods = queryApplicabilityPeriods;
    }

    public RtQueryParameters copy() {
        return (RtQueryParameters) clone();
    }
}
