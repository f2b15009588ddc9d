/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.vs;

import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class VsQueryParameters extends QueryParameters {
    private String businessIdPattern;

    public String getBusinessIdPattern() {
        return businessIdPattern;
    }

    public void setBusinessIdPattern(String businessIdPattern) {
        this.businessIdPattern = businessIdPattern;
    }

    public VsQueryParameters copy() {
        return (VsQueryParameters) clone();
    }
}
