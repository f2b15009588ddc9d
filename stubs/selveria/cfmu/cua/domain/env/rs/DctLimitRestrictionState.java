/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

public class DctLimitRestrictionState extends AbstractRestrictionState {
    public enum Discriminator {
        _env_rs_DctLimitRestrictionState, _env_rs_FraDctLimitRestrictionState
    }

    private RestrictionDctFlowCondition condition;

    public RestrictionDctFlowCondition getCondition() {
        return condition;
    }

    public void setCondition(RestrictionDctFlowCondition condition) {
        this.condition = condition;
    }

    public static Discriminator discriminator(DctLimitRestrictionState state) {
        return state instanceof FraDctLimitRestrictionState ? Discriminator._env_rs_FraDctLimitRestrictionState
                : Discriminator._env_rs_DctLimitRestrictionState;
    }
}
