/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.common;

import java.io.Serializable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.BooleanStatus;

public class ExpandResult implements Serializable {
    private BooleanStatus status;
    private Period[] applicability;

    public BooleanStatus getStatus() {
        return status;
    }

    public void setStatus(BooleanStatus status) {
        this.status = status;
    }

    public Period[] getApplicability() {
        return applicability;
    }

    public void setApplicability(Period[] applicability) {
        this.applicability = applicability;
    }
}
