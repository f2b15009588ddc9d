/* Stand-in for the CUA client library (not the real NM code): the base of every env object. */
package selveria.cfmu.cua.domain.env;

import selveria.cfmu.cua.domain.env.ab.Airblock;
import selveria.cfmu.cua.domain.env.ac.AircraftType;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.az.AerodromeSet;
import selveria.cfmu.cua.domain.env.fw.Flow;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroup;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;
import selveria.cfmu.cua.domain.env.ut.Unit;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;

import java.io.Serializable;

public abstract class EnvObject implements Serializable {
    public enum Discriminator {
        _env_rs_AbstractRestriction, _env_rg_RestrictionGroup, _env_ad_Aerodrome, _env_ab_Airblock,
        _env_ac_AircraftType, _env_as_Airspace, _env_fw_Flow, _env_pt_Point, _env_rl_ReferenceLocation,
        _env_rt_Route, _env_tv_TrafficVolume, _env_ut_Unit, _env_az_AerodromeSet, _env_vs_TrafficVolumeSet,
        _env_update_EnvObjectUpdate
    }

    private String uid;
    private String bid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public static Discriminator discriminator(EnvObject object) {
        if (object instanceof AbstractRestriction) return Discriminator._env_rs_AbstractRestriction;
        if (object instanceof RestrictionGroup) return Discriminator._env_rg_RestrictionGroup;
        if (object instanceof Aerodrome) return Discriminator._env_ad_Aerodrome;
        if (object instanceof Airblock) return Discriminator._env_ab_Airblock;
        if (object instanceof AircraftType) return Discriminator._env_ac_AircraftType;
        if (object instanceof Airspace) return Discriminator._env_as_Airspace;
        if (object instanceof Flow) return Discriminator._env_fw_Flow;
        if (object instanceof Point) return Discriminator._env_pt_Point;
        if (object instanceof ReferenceLocation) return Discriminator._env_rl_ReferenceLocation;
        if (object instanceof Route) return Discriminator._env_rt_Route;
        if (object instanceof TrafficVolume) return Discriminator._env_tv_TrafficVolume;
        if (object instanceof Unit) return Discriminator._env_ut_Unit;
        if (object instanceof AerodromeSet) return Discriminator._env_az_AerodromeSet;
        if (object instanceof TrafficVolumeSet) return Discriminator._env_vs_TrafficVolumeSet;
        if (object instanceof EnvObjectUpdate) return Discriminator._env_update_EnvObjectUpdate;
        throw new IllegalArgumentException("Not an env object: " + object);
    }
}
