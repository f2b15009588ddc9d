/* Stand-in for the NM airspace library (not the real NM code): reads and writes what every header has. */
package selveria.cfmu.airspace.iem;

import selveria.cfmu.airspace.iem.fua.AupHeader;
import selveria.cfmu.airspace.iem.fua.RepetitiveAupHeader;

public final class EnvObjectHeaderHelper {
    /** The CUA object types and the header types, pairwise. */
    private static final selveria.cfmu.cua.domain.env.EnvObjectType[] CUA_TYPES = {
        selveria.cfmu.cua.domain.env.EnvObjectType.AERODROME, selveria.cfmu.cua.domain.env.EnvObjectType.AIRBLOCK,
        selveria.cfmu.cua.domain.env.EnvObjectType.AIRCRAFT, selveria.cfmu.cua.domain.env.EnvObjectType.AIRSPACE,
        selveria.cfmu.cua.domain.env.EnvObjectType.FLOW, selveria.cfmu.cua.domain.env.EnvObjectType.POINT,
        selveria.cfmu.cua.domain.env.EnvObjectType.REFLOC, selveria.cfmu.cua.domain.env.EnvObjectType.RESTRICTION,
        selveria.cfmu.cua.domain.env.EnvObjectType.RESTRICTIONGROUP, selveria.cfmu.cua.domain.env.EnvObjectType.ROUTE,
        selveria.cfmu.cua.domain.env.EnvObjectType.SETOFAERODROME, selveria.cfmu.cua.domain.env.EnvObjectType.TRAFFICVOLUME,
        selveria.cfmu.cua.domain.env.EnvObjectType.TRAFFICVOLUMESET, selveria.cfmu.cua.domain.env.EnvObjectType.UNIT};
    private static final EnvObjectType[] TYPES = {
        EnvObjectType.AERODROME, EnvObjectType.AIRBLOCK, EnvObjectType.AIRCRAFT, EnvObjectType.AIRSPACE,
        EnvObjectType.FLOW, EnvObjectType.POINT, EnvObjectType.REFERENCE_LOCATION, EnvObjectType.RESTRICTION,
        EnvObjectType.RESTRICTION_GROUP, EnvObjectType.ROUTE, EnvObjectType.AERODROME_SET,
        EnvObjectType.TRAFFIC_VOLUME, EnvObjectType.TRAFFIC_VOLUME_SET, EnvObjectType.UNIT};

    private EnvObjectHeaderHelper() {
    }

    public static String getBusinessId(EnvObjectHeader header) {
        return header.getBusinessId();
    }

    public static void setBusinessId(EnvObjectHeader header, String businessId) {
        header.setBusinessId(businessId);
    }

    public static EnvObjectType getType(EnvObjectHeader header) {
        switch (EnvObjectHeader.discriminator(header)) {
            case airspace_AirblockHeader: return EnvObjectType.AIRBLOCK;
            case airspace_AircraftHeader: return EnvObjectType.AIRCRAFT;
            case airspace_AerodromeHeader: return EnvObjectType.AERODROME;
            case airspace_AirspaceHeader: return EnvObjectType.AIRSPACE;
            case airspace_AerodromeSetHeader: return EnvObjectType.AERODROME_SET;
            case airspace_FlowHeader: return EnvObjectType.FLOW;
            case airspace_PointHeader: return EnvObjectType.POINT;
            case airspace_ReferenceLocationHeader: return EnvObjectType.REFERENCE_LOCATION;
            case airspace_RestrictionHeader: return EnvObjectType.RESTRICTION;
            case airspace_RestrictionGroupHeader: return EnvObjectType.RESTRICTION_GROUP;
            case airspace_RouteHeader: return EnvObjectType.ROUTE;
            case airspace_OtsRouteHeader: return EnvObjectType.OTS_ROUTE;
            case airspace_TrafficVolumeHeader: return EnvObjectType.TRAFFIC_VOLUME;
            case airspace_UnitHeader: return EnvObjectType.UNIT;
            case airspace_TrafficVolumeSetHeader: return EnvObjectType.TRAFFIC_VOLUME_SET;
            case airspace_AupHeader: return EnvObjectType.AUP;
            case airspace_RepetitiveAupHeader: return EnvObjectType.REPETITIVE_AUP;
            default: return ((BasicEnvObjectHeader) header).getType();
        }
    }

    public static EnvObjectType convertDeprecatedEnvObjectType(selveria.cfmu.cua.domain.env.EnvObjectType type) {
        for (int i = 0; i < CUA_TYPES.length; i++) {
            if (CUA_TYPES[i] == type) {
                return TYPES[i];
            }
        }
        return null;
    }

    public static selveria.cfmu.cua.domain.env.EnvObjectType convertDeprecatedEnvObjectType(EnvObjectHeader header) {
        EnvObjectType type = getType(header);
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return CUA_TYPES[i];
            }
        }
        return null;
    }
}
