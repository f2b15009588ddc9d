/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.cua.domain.LogicalOperand;

public class LocationConditionGroupElementCrossing extends LocationConditionGroupElement {
    private CrossingLocationElement[] crossingLocation;
    private LogicalOperand operand;

    public CrossingLocationElement[] getCrossingLocation() {
        return crossingLocation;
    }

    public void setCrossingLocation(CrossingLocationElement[] crossingLocation) {
        this.crossingLocation = crossingLocation;
    }

    public void setOperand(LogicalOperand operand) {
        this.operand = operand;
    }
}
