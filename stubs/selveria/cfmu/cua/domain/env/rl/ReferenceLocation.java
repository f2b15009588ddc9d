/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rl;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.ReferenceLocationCategory;
import selveria.cfmu.cua.domain.env.ReferenceLocationType;

public class ReferenceLocation extends EnvObject {
    private ReferenceLocationState[] states;
    private EnvObjectHeader id;
    private ReferenceLocationType rlType;
    private ReferenceLocationCategory rlCategory;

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

    public ReferenceLocationType getRLType() {
        return rlType;
    }

    public void setRLType(ReferenceLocationType rlType) {
        this.rlType = rlType;
    }

    public ReferenceLocationCategory getRLCategory() {
        return rlCategory;
    }

    public void setRLCategory(ReferenceLocationCategory rlCategory) {
        this.rlCategory = rlCategory;
    }
}
