/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.tv;

import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class TvQueryParameters extends QueryParameters {
    private String idPattern;

    public String getIdPattern() {
        return idPattern;
    }

    public void setIdPattern(String idPattern) {
        this.idPattern = idPattern;
    }

    public TvQueryParameters copy() {
        return (TvQueryParameters) clone();
    }
}
