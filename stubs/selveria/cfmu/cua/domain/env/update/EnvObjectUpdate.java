/* Stand-in for the CUA client library (not the real NM code): the base of every partial env object update;
   its non-null members replace the stored object's. */
package selveria.cfmu.cua.domain.env.update;

import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.update.ab.AirblockUpdate;
import selveria.cfmu.cua.domain.env.update.ad.AerodromeUpdate;
import selveria.cfmu.cua.domain.env.update.as.AirspaceUpdate;
import selveria.cfmu.cua.domain.env.update.az.AerodromeSetUpdate;
import selveria.cfmu.cua.domain.env.update.pt.PointUpdate;
import selveria.cfmu.cua.domain.env.update.rg.RestrictionGroupUpdate;
import selveria.cfmu.cua.domain.env.update.rl.ReferenceLocationUpdate;
import selveria.cfmu.cua.domain.env.update.rs.AbstractRestrictionUpdate;
import selveria.cfmu.cua.domain.env.update.rt.RouteUpdate;
import selveria.cfmu.cua.domain.env.update.tv.TrafficVolumeUpdate;
import selveria.cfmu.cua.domain.env.update.ut.UnitUpdate;
import selveria.cfmu.cua.domain.env.update.vs.TrafficVolumeSetUpdate;

public abstract class EnvObjectUpdate extends EnvObject {
    public enum Discriminator {
        _env_update_rs_AbstractRestrictionUpdate, _env_update_rg_RestrictionGroupUpdate,
        _env_update_az_AerodromeSetUpdate, _env_update_ad_AerodromeUpdate, _env_update_ab_AirblockUpdate,
        _env_update_as_AirspaceUpdate, _env_update_pt_PointUpdate, _env_update_rl_ReferenceLocationUpdate,
        _env_update_rt_RouteUpdate, _env_update_vs_TrafficVolumeSetUpdate, _env_update_tv_TrafficVolumeUpdate,
        _env_update_ut_UnitUpdate
    }

    public static Discriminator discriminator(EnvObjectUpdate update) {
        if (update instanceof AbstractRestrictionUpdate) return Discriminator._env_update_rs_AbstractRestrictionUpdate;
        if (update instanceof RestrictionGroupUpdate) return Discriminator._env_update_rg_RestrictionGroupUpdate;
        if (update instanceof AerodromeSetUpdate) return Discriminator._env_update_az_AerodromeSetUpdate;
        if (update instanceof AerodromeUpdate) return Discriminator._env_update_ad_AerodromeUpdate;
        if (update instanceof AirblockUpdate) return Discriminator._env_update_ab_AirblockUpdate;
        if (update instanceof AirspaceUpdate) return Discriminator._env_update_as_AirspaceUpdate;
        if (update instanceof PointUpdate) return Discriminator._env_update_pt_PointUpdate;
        if (update instanceof ReferenceLocationUpdate) return Discriminator._env_update_rl_ReferenceLocationUpdate;
        if (update instanceof RouteUpdate) return Discriminator._env_update_rt_RouteUpdate;
        if (update instanceof TrafficVolumeSetUpdate) return Discriminator._env_update_vs_TrafficVolumeSetUpdate;
        if (update instanceof TrafficVolumeUpdate) return Discriminator._env_update_tv_TrafficVolumeUpdate;
        if (update instanceof UnitUpdate) return Discriminator._env_update_ut_UnitUpdate;
        throw new IllegalArgumentException("Not an env object update: " + update);
    }
}
