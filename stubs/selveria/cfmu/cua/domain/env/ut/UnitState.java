/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ut;

import selveria.cfmu.cua.domain.env.EnvObjectState;

public class UnitState extends EnvObjectState {
    private UnitRelationship[] relationships;

    public UnitRelationship[] getRelationships() {
        return relationships;
    }

    public void setRelationships(UnitRelationship[] relationships) {
        this.relationships = relationships;
    }
}
