/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import java.io.Serializable;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.cua.domain.AltitudeRange;

public class SpaceBlock implements Serializable {
    private EnvObjectHeader airblock;
    private AltitudeRange range;

    public void setAirblock(EnvObjectHeader airblock) {
        this.airblock = airblock;
    }

    public void setRange(AltitudeRange range) {
        this.range = range;
    }
}
