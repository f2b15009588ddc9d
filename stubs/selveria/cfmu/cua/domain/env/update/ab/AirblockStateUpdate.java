/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.update.ab;

import java.io.Serializable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.update.AirblockStatusUpdate;

public class AirblockStateUpdate implements Serializable {
    private Period period;
    private AirblockStatusUpdate status;

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public AirblockStatusUpdate getStatus() {
        return status;
    }

    public void setStatus(AirblockStatusUpdate status) {
        this.status = status;
    }
}
