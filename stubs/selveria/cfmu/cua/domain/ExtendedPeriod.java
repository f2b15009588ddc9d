/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

public class ExtendedPeriod implements Serializable {
    private ExtendedDatesPair extendedDatesPair;

    public ExtendedDatesPair getExtendedDatesPair() {
        return extendedDatesPair;
    }

    public void setExtendedDatesPair(ExtendedDatesPair extendedDatesPair) {
        this.extendedDatesPair = extendedDatesPair;
    }
}
