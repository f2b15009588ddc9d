/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ut;

import selveria.cfmu.airspace.iem.UnitType;
import selveria.cfmu.cua.domain.env.EnvObject;

public class Unit extends EnvObject {
    private UnitState[] states;
    private UnitType unitType;

    public UnitState[] getStates() {
        return states;
    }

    public void setStates(UnitState[] states) {
        this.states = states;
    }

    public UnitType getUnitType() {
        return unitType;
    }

    public void setUnitType(UnitType unitType) {
        this.unitType = unitType;
    }
}
