/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import java.io.Serializable;
import selveria.cfmu.airspace.iem.AirspaceHeader;

public class CrossingBorderAirspaceId implements Serializable {
    private AirspaceHeader fromAirspaceId;
    private AirspaceHeader toAirspaceId;

    public AirspaceHeader getFromAirspaceId() {
        return fromAirspaceId;
    }

    public void setFromAirspaceId(AirspaceHeader fromAirspaceId) {
        this.fromAirspaceId = fromAirspaceId;
    }

    public AirspaceHeader getToAirspaceId() {
        return toAirspaceId;
    }

    public void setToAirspaceId(AirspaceHeader toAirspaceId) {
        this.toAirspaceId = toAirspaceId;
    }
}
