/* Stand-in for the CUA client library (not the real NM code): a portion of a route's track, between two
   consecutive points. */
package selveria.cfmu.cua.domain.env.rt;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.cua.domain.Period;

import java.io.Serializable;

public class RouteTrackPortion implements Serializable {
    private EnvObjectHeader from;
    private EnvObjectHeader to;
    private Period[] availability;

    public EnvObjectHeader getFrom() {
        return from;
    }

    public void setFrom(EnvObjectHeader from) {
        this.from = from;
    }

    public EnvObjectHeader getTo() {
        return to;
    }

    public void setTo(EnvObjectHeader to) {
        this.to = to;
    }

    /** The periods where the route holds the portion, as an expansion gives them. */
    public Period[] getAvailability() {
        return availability;
    }

    public void setAvailability(Period[] availability) {
        this.availability = availability;
    }
}
