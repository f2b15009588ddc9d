/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.ab;

import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class AbQueryParameters extends QueryParameters {
    private String bidPattern;

    public String getBidPattern() {
        return bidPattern;
    }

    public void setBidPattern(String bidPattern) {
        this.bidPattern = bidPattern;
    }

    public AbQueryParameters copy() {
        return (AbQueryParameters) clone();
    }
}
