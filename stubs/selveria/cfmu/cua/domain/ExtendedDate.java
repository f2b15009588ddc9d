/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

public class ExtendedDate implements Serializable {
    private DateTime concrete;

    public void setConcrete(DateTime concrete) {
        this.concrete = concrete;
    }
}
