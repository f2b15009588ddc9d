/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

public class AltitudeRange implements Serializable {
    private Altitude min;
    private Altitude max;

    public Altitude getMin() {
        return min;
    }

    public void setMin(Altitude min) {
        this.min = min;
    }

    public Altitude getMax() {
        return max;
    }

    public void setMax(Altitude max) {
        this.max = max;
    }
}
