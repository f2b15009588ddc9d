/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ab;

import selveria.cfmu.cua.domain.env.AirblockStatus;
import selveria.cfmu.cua.domain.env.EnvObjectState;

public class AirblockState extends EnvObjectState {
    private AirblockStatus status;

    public AirblockStatus getStatus() {
        return status;
    }

    public void setStatus(AirblockStatus status) {
        this.status = status;
    }
}
