/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.update.rs;

import java.io.Serializable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.RestrictionEnabledType;

public class HSRestrictionStateUpdate implements Serializable {
    private Period period;
    private RestrictionEnabledType enabled;

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public RestrictionEnabledType getEnabled() {
        return enabled;
    }

    public void setEnabled(RestrictionEnabledType enabled) {
        this.enabled = enabled;
    }
}
