/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import java.io.Serializable;

public class LocationConditionGroup implements Serializable {
    private LocationConditionGroupElement[] elements;

    public LocationConditionGroupElement[] getElements() {
        return elements;
    }

    public void setElements(LocationConditionGroupElement[] elements) {
        this.elements = elements;
    }
}
