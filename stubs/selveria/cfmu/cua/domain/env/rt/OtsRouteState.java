/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rt;

import selveria.cfmu.cua.domain.env.OtsDirection;

public class OtsRouteState extends RouteState {
    private OtsRouteInfo[] otsRouteInfo;
    private OtsDirection otsDirection;

    public OtsRouteInfo[] getOtsRouteInfo() {
        return otsRouteInfo;
    }

    public void setOtsRouteInfo(OtsRouteInfo[] otsRouteInfo) {
        this.otsRouteInfo = otsRouteInfo;
    }

    public OtsDirection getOtsDirection() {
        return otsDirection;
    }

    public void setOtsDirection(OtsDirection otsDirection) {
        this.otsDirection = otsDirection;
    }
}
