/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.airspace.iem.AirspaceHeader;

public class RoutingElementAirspace extends RoutingElement {
    private AirspaceHeader id;

    public AirspaceHeader getId() {
        return id;
    }

    public void setId(AirspaceHeader id) {
        this.id = id;
    }
}
