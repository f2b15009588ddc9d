/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.update.ab;

import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class AirblockUpdate extends EnvObjectUpdate {
    private AirblockStateUpdate[] states;

    public AirblockStateUpdate[] getStates() {
        return states;
    }

    public void setStates(AirblockStateUpdate[] states) {
        this.states = states;
    }
}
