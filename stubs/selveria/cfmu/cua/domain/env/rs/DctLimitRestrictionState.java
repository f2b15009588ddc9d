/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

public class DctLimitRestrictionState extends AbstractRestrictionState {
    private RestrictionDctFlowCondition condition;

    public RestrictionDctFlowCondition getCondition() {
        return condition;
    }

    public void setCondition(RestrictionDctFlowCondition condition) {
        this.condition = condition;
    }
}
