/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.pt;

import selveria.cfmu.airspace.iem.PointType;
import selveria.cfmu.cua.domain.env.EnvObject;

public class Point extends EnvObject {
    private PointState[] states;
    private PointType pointType;

    public PointState[] getStates() {
        return states;
    }

    public void setStates(PointState[] states) {
        this.states = states;
    }

    public PointType getPointType() {
        return pointType;
    }

    public void setPointType(PointType pointType) {
        this.pointType = pointType;
    }
}
