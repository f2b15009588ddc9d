/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ut;

import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.airspace.iem.UnitType;
import selveria.cfmu.cua.domain.env.common.QueryParameters;

/**
 * Holds unit-query filters in plain fields with getters and setters; copy() casts whatever the
 * inherited clone() returns to this type.
 */
public class UtQueryParameters extends QueryParameters {
    private String idPattern;
    private UnitType[] typePattern;
    private UnitHeader comprisedBy;
    private UnitHeader coveredBy;
    private UnitHeader interfacesWith;

    public String getIdPattern() {
        return idPattern;
    }

    public void setIdPattern(String idPattern) {
        this.idPattern = idPattern;
    }

    public UnitType[] getTypePattern() {
        return typePattern;
    }

    public void setTypePattern(UnitType[] typePattern) {
        this.typePattern = typePattern;
    }

    public UnitHeader getComprisedBy() {
        return comprisedBy;
    }

    public void setComprisedBy(UnitHeader comprisedBy) {
        this.comprisedBy = comprisedBy;
    }

    public UnitHeader getCoveredBy() {
        return coveredBy;
    }

    public void setCoveredBy(UnitHeader coveredBy) {
        this.coveredBy = coveredBy;
    }

    public UnitHeader getInterfacesWith() {
        return interfacesWith;
    }

    public void setInterfacesWith(UnitHeader interfacesWith) {
        this.interfacesWith = interfacesWith;
    }

    public UtQueryParameters copy() {
        return (UtQueryParameters) clone();
    }
}
