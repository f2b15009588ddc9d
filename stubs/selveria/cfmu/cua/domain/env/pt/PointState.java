/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.pt;

import selveria.cfmu.cua.domain.env.EnvObjectState;

public class PointState extends EnvObjectState {
    private String position;

    /** The position of the point, in the long form ddmmssNdddmmssW. */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
