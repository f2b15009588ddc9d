/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.common.QueryParameters;

public class AsCompositionQueryParameters extends QueryParameters {
    private DateTime referenceTime;

    public DateTime getReferenceTime() {
        return referenceTime;
    }

    public void setReferenceTime(DateTime referenceTime) {
        this.referenceTime = referenceTime;
    }
}
