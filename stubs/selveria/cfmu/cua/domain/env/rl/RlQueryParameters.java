/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rl;

import selveria.cfmu.cua.domain.env.common.QueryParameters;
import selveria.cfmu.cua.domain.env.ReferenceLocationType;

public class RlQueryParameters extends QueryParameters {
    private ReferenceLocationType type;
    private String idPattern;

    public String getIdPattern() {
        return idPattern;
    }

    public void setIdPattern(String idPattern) {
        this.idPattern = idPattern;
    }

    public RlQueryParameters copy() {
        return (RlQueryParameters) clone();
    }

    public ReferenceLocationType getType() {
        return type;
    }

    public void setType(ReferenceLocationType type) {
        this.type = type;
    }
}
