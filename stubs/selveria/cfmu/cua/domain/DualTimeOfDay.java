/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

public class DualTimeOfDay implements Serializable {
    private TimeOfDay standard;

    public void setStandard(TimeOfDay standard) {
        this.standard = standard;
    }
}
