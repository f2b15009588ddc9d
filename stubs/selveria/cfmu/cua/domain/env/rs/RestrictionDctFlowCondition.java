/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import java.io.Serializable;

public abstract class RestrictionDctFlowCondition implements Serializable {
    public enum Discriminator {
        _env_rs_RestrictionDctFlowConditionCrossing, _env_rs_RestrictionDctFlowConditionCrossingBorder,
        _env_rs_RestrictionDctFlowConditionTerminalArriving, _env_rs_RestrictionDctFlowConditionTerminalDeparting
    }

    public static Discriminator discriminator(RestrictionDctFlowCondition condition) {
        if (condition instanceof RestrictionDctFlowConditionCrossing) return Discriminator._env_rs_RestrictionDctFlowConditionCrossing;
        if (condition instanceof RestrictionDctFlowConditionCrossingBorder) return Discriminator._env_rs_RestrictionDctFlowConditionCrossingBorder;
        if (condition instanceof RestrictionDctFlowConditionTerminalArriving) return Discriminator._env_rs_RestrictionDctFlowConditionTerminalArriving;
        if (condition instanceof RestrictionDctFlowConditionTerminalDeparting) return Discriminator._env_rs_RestrictionDctFlowConditionTerminalDeparting;
        throw new IllegalArgumentException("Not a DCT flow condition: " + condition);
    }
}
