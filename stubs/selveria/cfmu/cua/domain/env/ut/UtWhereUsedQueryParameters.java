/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ut;

import selveria.cfmu.cua.domain.env.UnitRole;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;

public class UtWhereUsedQueryParameters extends WhereUsedQueryParameters {
    private UnitRole[] unitRoles;

    public UnitRole[] getUnitRoles() {
        return unitRoles;
    }

    public void setUnitRoles(UnitRole[] unitRoles) {
        this.unitRoles = unitRoles;
    }
}
