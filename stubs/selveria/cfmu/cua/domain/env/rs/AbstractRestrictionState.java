/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.cua.domain.ExtSpecialDayTimeTable;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.RestrictionEnabledType;

public class AbstractRestrictionState extends EnvObjectState {
    public enum Discriminator {
        _env_rs_AerodromeFlightRuleRestrictionState, _env_rs_DctLimitRestrictionState, _env_rs_HSPTRestrictionState,
        _env_rs_SsrRestrictionState, _env_rs_TpAircraftTypeRestrictionState, _env_rs_AbstractRestrictionState
    }

    private ExtSpecialDayTimeTable[] eventApplicabilities;
    private DependentApplicability dependentApplicability;
    private boolean duringApplicability;
    private RestrictionEnabledType enabled;

    public ExtSpecialDayTimeTable[] getEventApplicabilities() {
        return eventApplicabilities;
    }

    public void setEventApplicabilities(ExtSpecialDayTimeTable[] eventApplicabilities) {
        this.eventApplicabilities = eventApplicabilities;
    }

    public DependentApplicability getDependentApplicability() {
        return dependentApplicability;
    }

    public void setDependentApplicability(DependentApplicability dependentApplicability) {
        this.dependentApplicability = dependentApplicability;
    }

    public boolean getDuringApplicability() {
        return duringApplicability;
    }

    public void setDuringApplicability(boolean duringApplicability) {
        this.duringApplicability = duringApplicability;
    }

    public static Discriminator discriminator(AbstractRestrictionState state) {
        if (state instanceof AerodromeFlightRuleRestrictionState) return Discriminator._env_rs_AerodromeFlightRuleRestrictionState;
        if (state instanceof DctLimitRestrictionState) return Discriminator._env_rs_DctLimitRestrictionState;
        if (state instanceof HSPTRestrictionState) return Discriminator._env_rs_HSPTRestrictionState;
        if (state instanceof SsrRestrictionState) return Discriminator._env_rs_SsrRestrictionState;
        if (state instanceof TpAircraftTypeRestrictionState) return Discriminator._env_rs_TpAircraftTypeRestrictionState;
        return Discriminator._env_rs_AbstractRestrictionState;
    }

    public RestrictionEnabledType getEnabled() {
        return enabled;
    }

    public void setEnabled(RestrictionEnabledType enabled) {
        this.enabled = enabled;
    }
}
