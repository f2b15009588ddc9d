/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ac;

import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class AcQueryParameters extends QueryParameters {
    private String icaoIdPattern;

    public String getIcaoIdPattern() {
        return icaoIdPattern;
    }

    public void setIcaoIdPattern(String icaoIdPattern) {
        this.icaoIdPattern = icaoIdPattern;
    }

    public AcQueryParameters copy() {
        return (AcQueryParameters) clone();
    }
}
