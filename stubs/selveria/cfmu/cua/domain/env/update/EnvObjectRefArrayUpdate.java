/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.update;

import java.io.Serializable;
import selveria.cfmu.airspace.iem.EnvObjectHeader;

public class EnvObjectRefArrayUpdate implements Serializable {
    private EnvObjectHeader[] value;

    public EnvObjectHeader[] getValue() {
        return value;
    }

    public void setValue(EnvObjectHeader[] value) {
        this.value = value;
    }
}
