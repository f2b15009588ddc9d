/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.common;

import java.io.Serializable;
import selveria.cfmu.cua.domain.Period;

public class QueryParameters implements Serializable, Cloneable {
    private Period referencePeriod;

    public Period getReferencePeriod() {
        return referencePeriod;
    }

    public void setReferencePeriod(Period referencePeriod) {
        this.referencePeriod = referencePeriod;
    }

    /** A copy of these parameters, of their class, sharing their values. */
    @Override
    protected QueryParameters clone() {
        try {
            return (QueryParameters) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
