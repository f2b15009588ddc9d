/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ut;

import java.io.Serializable;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.cua.domain.env.UnitRole;

public class UnitRelationship implements Serializable {
    private UnitHeader unit;
    private UnitRole role;

    public UnitHeader getUnit() {
        return unit;
    }

    public void setUnit(UnitHeader unit) {
        this.unit = unit;
    }

    public UnitRole getRole() {
        return role;
    }

    public void setRole(UnitRole role) {
        this.role = role;
    }
}
