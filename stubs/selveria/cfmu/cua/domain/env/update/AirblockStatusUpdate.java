/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.update;

import java.io.Serializable;
import selveria.cfmu.cua.domain.env.AirblockStatus;

public class AirblockStatusUpdate implements Serializable {
    private AirblockStatus value;

    public AirblockStatus getValue() {
        return value;
    }

    public void setValue(AirblockStatus value) {
        this.value = value;
    }
}
