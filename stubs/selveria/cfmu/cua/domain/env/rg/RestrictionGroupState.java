/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rg;

import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.cua.domain.env.EnvObjectState;

public class RestrictionGroupState extends EnvObjectState {
    private RestrictionHeader[] restrictions;

    public void setRestrictions(RestrictionHeader[] restrictions) {
        this.restrictions = restrictions;
    }
}
