/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.common;

import selveria.cfmu.cua.domain.env.EnvObjectType;

public class WhereUsedQueryParameters extends QueryParameters {
    private EnvObjectType[] objectTypes;

    public EnvObjectType[] getObjectTypes() {
        return objectTypes;
    }

    public void setObjectTypes(EnvObjectType[] objectTypes) {
        this.objectTypes = objectTypes;
    }
}
