/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

public class AerodromeFlightRuleRestrictionState extends AbstractRestrictionState {
    private RestrictionAFFlowCondition condition;

    public RestrictionAFFlowCondition getCondition() {
        return condition;
    }

    public void setCondition(RestrictionAFFlowCondition condition) {
        this.condition = condition;
    }
}
