/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.common;

import selveria.cfmu.cua.domain.DateTime;

public class LocatedInQueryParameters extends QueryParameters {
    private DateTime referenceTime;

    public DateTime getReferenceTime() {
        return referenceTime;
    }

    public void setReferenceTime(DateTime referenceTime) {
        this.referenceTime = referenceTime;
    }
}
