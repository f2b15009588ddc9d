/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rt;

import selveria.cfmu.cua.domain.Period;

import java.io.Serializable;

public class CdrExpandResult implements Serializable {
    private Period[] availability;

    /** The periods where the portion is available, cut at each day (daily) or week (weekly). */
    public Period[] getAvailability() {
        return availability;
    }

    public void setAvailability(Period[] availability) {
        this.availability = availability;
    }
}
