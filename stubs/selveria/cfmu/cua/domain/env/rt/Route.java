/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rt;

import selveria.cfmu.airspace.iem.RouteType;
import selveria.cfmu.cua.domain.env.EnvObject;

public class Route extends EnvObject {
    private RouteState[] states;
    private RouteType routeType;

    public RouteState[] getStates() {
        return states;
    }

    public void setStates(RouteState[] states) {
        this.states = states;
    }

    public RouteType getRouteType() {
        return routeType;
    }

    public void setRouteType(RouteType routeType) {
        this.routeType = routeType;
    }
}
