/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import java.io.Serializable;

public class LocationConditionGroupElement implements Serializable {
    private boolean referenceLocation;

    public boolean getReferenceLocation() {
        return referenceLocation;
    }

    public void setReferenceLocation(boolean referenceLocation) {
        this.referenceLocation = referenceLocation;
    }
}
