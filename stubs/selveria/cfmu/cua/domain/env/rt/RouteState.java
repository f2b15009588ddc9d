/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rt;

public class RouteState extends AbstractRouteState {
    private RouteTrackPortion[] trackPortions;

    /** The portions of the complete track, with their availability, as an expansion gives them. */
    public RouteTrackPortion[] getTrackPortions() {
        return trackPortions;
    }

    public void setTrackPortions(RouteTrackPortion[] trackPortions) {
        this.trackPortions = trackPortions;
    }
}
