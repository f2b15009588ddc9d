/* Stand-in for the CUA client library (not the real NM code): a NAT track, a route of type OTS whose states
   are OtsRouteStates. */
package selveria.cfmu.cua.domain.env.rt;

import selveria.cfmu.airspace.iem.RouteType;

import java.util.Arrays;

public class OtsRoute extends Route {
    private String icaoId;

    public OtsRoute() {
        setRouteType(RouteType.OTS);
    }

    @Override
    public OtsRouteState[] getStates() {
        RouteState[] states = super.getStates();
        return states == null ? null : Arrays.copyOf(states, states.length, OtsRouteState[].class);
    }

    public String getIcaoId() {
        return icaoId;
    }

    public void setIcaoId(String icaoId) {
        this.icaoId = icaoId;
    }
}
