/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rg;

import selveria.cfmu.cua.domain.env.EnvObject;

public class RestrictionGroup extends EnvObject {
    private RestrictionGroupState[] states;

    public RestrictionGroupState[] getStates() {
        return states;
    }

    public void setStates(RestrictionGroupState[] states) {
        this.states = states;
    }
}
