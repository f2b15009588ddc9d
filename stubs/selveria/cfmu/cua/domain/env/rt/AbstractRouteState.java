/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rt;

import selveria.cfmu.cua.domain.env.EnvObjectState;

public abstract class AbstractRouteState extends EnvObjectState {
    private RoutePointRef[] completeTrack;

    public RoutePointRef[] getCompleteTrack() {
        return completeTrack;
    }

    public void setCompleteTrack(RoutePointRef[] completeTrack) {
        this.completeTrack = completeTrack;
    }
}
