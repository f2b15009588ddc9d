/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ut;

import selveria.cfmu.airspace.iem.UnitType;
import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class UtQueryParameters extends QueryParameters {
    private String idPattern;
    private UnitType[] typePattern;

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

    public UtQueryParameters copy() {
        return (UtQueryParameters) clone();
    }
}
