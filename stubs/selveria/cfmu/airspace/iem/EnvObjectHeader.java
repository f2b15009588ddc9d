/* Stand-in for the NM airspace library (not the real NM code): the reference to an env object (uid and
   business id); two headers are equal when they name the same object. */
package selveria.cfmu.airspace.iem;

import selveria.cfmu.airspace.iem.fua.AupHeader;
import selveria.cfmu.airspace.iem.fua.RepetitiveAupHeader;

import java.io.Serializable;
import java.util.Objects;

public abstract class EnvObjectHeader implements Serializable {
    public enum Discriminator {
        airspace_AirblockHeader, airspace_AircraftHeader, airspace_AerodromeHeader, airspace_AirspaceHeader,
        airspace_AerodromeSetHeader, airspace_FlowHeader, airspace_PointHeader, airspace_ReferenceLocationHeader,
        airspace_RestrictionHeader, airspace_RestrictionGroupHeader, airspace_RouteHeader, airspace_OtsRouteHeader,
        airspace_TrafficVolumeHeader, airspace_UnitHeader, airspace_TrafficVolumeSetHeader,
        airspace_AupHeader, airspace_RepetitiveAupHeader, airspace_BasicEnvObjectHeader
    }

    private String uid;
    private String businessId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(uid, ((EnvObjectHeader) o).uid)
                && Objects.equals(businessId, ((EnvObjectHeader) o).businessId);
    }

    public int hashCode() {
        return Objects.hash(getClass(), uid, businessId);
    }

    public String toString() {
        return businessId;
    }

    public static Discriminator discriminator(EnvObjectHeader header) {
        if (header instanceof AirblockHeader) return Discriminator.airspace_AirblockHeader;
        if (header instanceof AircraftHeader) return Discriminator.airspace_AircraftHeader;
        if (header instanceof AerodromeHeader) return Discriminator.airspace_AerodromeHeader;
        if (header instanceof AirspaceHeader) return Discriminator.airspace_AirspaceHeader;
        if (header instanceof AerodromeSetHeader) return Discriminator.airspace_AerodromeSetHeader;
        if (header instanceof FlowHeader) return Discriminator.airspace_FlowHeader;
        if (header instanceof PointHeader) return Discriminator.airspace_PointHeader;
        if (header instanceof ReferenceLocationHeader) return Discriminator.airspace_ReferenceLocationHeader;
        if (header instanceof RestrictionHeader) return Discriminator.airspace_RestrictionHeader;
        if (header instanceof RestrictionGroupHeader) return Discriminator.airspace_RestrictionGroupHeader;
        if (header instanceof RouteHeader) return Discriminator.airspace_RouteHeader;
        if (header instanceof OtsRouteHeader) return Discriminator.airspace_OtsRouteHeader;
        if (header instanceof TrafficVolumeHeader) return Discriminator.airspace_TrafficVolumeHeader;
        if (header instanceof UnitHeader) return Discriminator.airspace_UnitHeader;
        if (header instanceof TrafficVolumeSetHeader) return Discriminator.airspace_TrafficVolumeSetHeader;
        if (header instanceof RepetitiveAupHeader) return Discriminator.airspace_RepetitiveAupHeader;
        if (header instanceof AupHeader) return Discriminator.airspace_AupHeader;
        return Discriminator.airspace_BasicEnvObjectHeader;
    }
}
