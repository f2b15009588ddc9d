/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import java.io.Serializable;

public class RoutingSequence implements Serializable {
    private RoutingElement[] elements;

    public void setElements(RoutingElement[] elements) {
        this.elements = elements;
    }
}
