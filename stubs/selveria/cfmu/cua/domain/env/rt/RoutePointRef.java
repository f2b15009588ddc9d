/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rt;

import java.io.Serializable;
import selveria.cfmu.airspace.iem.EnvObjectHeader;

public class RoutePointRef implements Serializable {
    private EnvObjectHeader uid;

    public EnvObjectHeader getUid() {
        return uid;
    }

    public void setUid(EnvObjectHeader uid) {
        this.uid = uid;
    }
}
