/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rl;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.cua.domain.env.EnvObject;

public class ReferenceLocation extends EnvObject {
    private ReferenceLocationState[] states;
    private EnvObjectHeader id;

    public ReferenceLocationState[] getStates() {
        return states;
    }

    public void setStates(ReferenceLocationState[] states) {
        this.states = states;
    }

    /** The existing object that the reference location is. */
    public EnvObjectHeader getId() {
        return id;
    }

    public void setId(EnvObjectHeader id) {
        this.id = id;
    }
}
