/* Stand-in for the CUA client library (not the real NM code): a weekly day period of the CUA domain (no member
   is read here). */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

public class ConstrainedWeeklyDayPeriod implements Serializable {
    public ConstrainedWeeklyDayPeriod copy() {
        return new ConstrainedWeeklyDayPeriod();
    }
}
