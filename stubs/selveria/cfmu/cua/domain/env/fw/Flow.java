/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.fw;

import selveria.cfmu.cua.domain.env.EnvObject;

public class Flow extends EnvObject {
    private FlowState[] states;

    public FlowState[] getStates() {
        return states;
    }

    public void setStates(FlowState[] states) {
        this.states = states;
    }
}
