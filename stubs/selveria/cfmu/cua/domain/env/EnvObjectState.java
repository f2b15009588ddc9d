/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env;

import java.io.Serializable;
import selveria.cfmu.cua.domain.Period;

public class EnvObjectState implements Serializable {
    private Period period;

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }
}
