/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

public class HSPTRestrictionState extends AbstractRestrictionState {
    public enum Discriminator {
        _env_rs_HSRestrictionState, _env_rs_PTRestrictionState
    }

    private RestrictionHSPTFlowCondition condition;

    public RestrictionHSPTFlowCondition getCondition() {
        return condition;
    }

    public void setCondition(RestrictionHSPTFlowCondition condition) {
        this.condition = condition;
    }

    public static Discriminator discriminator(HSPTRestrictionState state) {
        if (state instanceof HSRestrictionState) return Discriminator._env_rs_HSRestrictionState;
        if (state instanceof PTRestrictionState) return Discriminator._env_rs_PTRestrictionState;
        throw new IllegalArgumentException("Not an HS or PT restriction state: " + state);
    }
}
