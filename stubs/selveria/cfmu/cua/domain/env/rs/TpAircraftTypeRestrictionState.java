/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

public class TpAircraftTypeRestrictionState extends AbstractRestrictionState {
    private RestrictionTpFlowCondition condition;

    public RestrictionTpFlowCondition getCondition() {
        return condition;
    }

    public void setCondition(RestrictionTpFlowCondition condition) {
        this.condition = condition;
    }
}
