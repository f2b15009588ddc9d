/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ad;

import selveria.cfmu.cua.domain.env.AerodromeType;
import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class AdQueryParameters extends QueryParameters {
    private String iataIdPattern;
    private String icaoIdPattern;
    private AerodromeType[] aerodromeTypes;

    public String getIcaoIdPattern() {
        return icaoIdPattern;
    }

    public void setIcaoIdPattern(String icaoIdPattern) {
        this.icaoIdPattern = icaoIdPattern;
    }

    public void setAerodromeTypes(AerodromeType[] aerodromeTypes) {
        this.aerodromeTypes = aerodromeTypes;
    }

    public AdQueryParameters copy() {
        return (AdQueryParameters) clone();
    }

    public String getIataIdPattern() {
        return iataIdPattern;
    }

    public void setIataIdPattern(String iataIdPattern) {
        this.iataIdPattern = iataIdPattern;
    }
}
