/* Stand-in for the CUA client library (not the real NM code): the client of the CUA server. Here the server
   is in memory: a new client starts a new server, with one operational major data release and nothing else. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.AerodromeSetHeader;
import selveria.cfmu.airspace.iem.AircraftHeader;
import selveria.cfmu.airspace.iem.FlowHeader;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.airspace.iem.RestrictionGroupHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.cua.domain.env.ac.AcQueryParameters;
import selveria.cfmu.cua.domain.env.ac.AircraftType;
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.az.AerodromeSet;
import selveria.cfmu.cua.domain.env.az.AzQueryParameters;
import selveria.cfmu.cua.domain.env.fw.Flow;
import selveria.cfmu.cua.domain.env.fw.FwQueryParameters;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroup;
import selveria.cfmu.cua.domain.env.rg.RgQueryParameters;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;
import selveria.cfmu.cua.domain.env.update.ad.AerodromeUpdate;
import selveria.cfmu.cua.domain.env.update.az.AerodromeSetUpdate;
import selveria.cfmu.cua.domain.env.update.pt.PointUpdate;
import selveria.cfmu.cua.domain.env.update.rg.RestrictionGroupUpdate;
import selveria.cfmu.cua.domain.env.update.rl.ReferenceLocationUpdate;
import selveria.cfmu.cua.domain.env.update.tv.TrafficVolumeUpdate;

public class RemoteDOMAINClient {
    private final ServerState state = new ServerState();
    private final EnvObjectService<Aerodrome, AerodromeUpdate, AerodromeHeader, AdQueryParameters> aerodromes =
            new EnvObjectService<>(state, Aerodrome.class, "AD", AerodromeHeader::new, AdQueryParameters::getIcaoIdPattern,
                    (q, h) -> ServerState.like(q.getIataIdPattern(), h.getIataId()), (h, x) -> h.setIataId(x.getIataId()));
    private final EnvAirblockService airblocks = new EnvAirblockService(state);
    private final EnvObjectService<AircraftType, EnvObjectUpdate, AircraftHeader, AcQueryParameters> aircraft =
            new EnvObjectService<>(state, AircraftType.class, "AC", AircraftHeader::new, AcQueryParameters::getIcaoIdPattern, null, null);
    private final EnvAirspaceService airspaces = new EnvAirspaceService(state);
    private final EnvObjectService<AerodromeSet, AerodromeSetUpdate, AerodromeSetHeader, AzQueryParameters> aerodromeSets =
            new EnvObjectService<>(state, AerodromeSet.class, "AZ", AerodromeSetHeader::new, AzQueryParameters::getIdPattern, null, null);
    private final EnvObjectService<Flow, EnvObjectUpdate, FlowHeader, FwQueryParameters> flows =
            new EnvObjectService<>(state, Flow.class, "FW", FlowHeader::new, FwQueryParameters::getIdPattern, null, null);
    private final EnvOCService flightLevels = new EnvOCService();
    private final EnvObjectService<Point, PointUpdate, PointHeader, PtQueryParameters> points = new EnvPointService(state);
    private final EnvObjectService<ReferenceLocation, ReferenceLocationUpdate, ReferenceLocationHeader, RlQueryParameters> referenceLocations =
            new EnvObjectService<>(state, ReferenceLocation.class, "RL", ReferenceLocationHeader::new, RlQueryParameters::getIdPattern, null, null) {
                /** A reference location is known by its type, the id of its object and its category (e.g. ASEBBUFIRG). */
                @Override
                protected String newUid(DataRelease ddr, ReferenceLocation object) {
                    if (object.getRLType() != null && object.getId() != null && object.getRLCategory() != null) {
                        object.setUid(object.getRLType().name() + object.getId().getBusinessId() + object.getRLCategory().name());
                    }
                    return super.newUid(ddr, object);
                }
            };
    private final EnvRestrictionService restrictions = new EnvRestrictionService(state);
    private final EnvObjectService<RestrictionGroup, RestrictionGroupUpdate, RestrictionGroupHeader, RgQueryParameters> restrictionGroups =
            new EnvObjectService<>(state, RestrictionGroup.class, "RG", RestrictionGroupHeader::new, RgQueryParameters::getIdPattern, null, null);
    private final EnvRouteService routes = new EnvRouteService(state);
    private final EnvObjectService<TrafficVolume, TrafficVolumeUpdate, TrafficVolumeHeader, TvQueryParameters> trafficVolumes =
            new EnvObjectService<>(state, TrafficVolume.class, "TV", TrafficVolumeHeader::new, TvQueryParameters::getIdPattern, null, null) {
                /** A traffic volume is known by its business id. */
                @Override
                protected String newUid(DataRelease ddr, TrafficVolume object) {
                    object.setUid(object.getBid());
                    return super.newUid(ddr, object);
                }
            };
    private final EnvUnitService units = new EnvUnitService(state);
    private final EnvTrafficVolumeSetService trafficVolumeSets = new EnvTrafficVolumeSetService(state);
    private final DMRService dmrs = new DMRService(state);
    private final JobService jobs = new JobService(state);
    private final SupportService support = new SupportService(state);
    private final MDRService mdrs = new MDRService(state);
    private final PRVService prvs = new PRVService(state);
    private final LogCfgService logCfg = new LogCfgService(state);
    private final LogQueryManager logQueries = new LogQueryManager(state);

    public EnvObjectService<Aerodrome, AerodromeUpdate, AerodromeHeader, AdQueryParameters> getEnvAerodromeService() {
        return aerodromes;
    }

    public EnvAirblockService getEnvAirblockService() {
        return airblocks;
    }

    public EnvObjectService<AircraftType, EnvObjectUpdate, AircraftHeader, AcQueryParameters> getEnvAircraftService() {
        return aircraft;
    }

    public EnvAirspaceService getEnvAirspaceService() {
        return airspaces;
    }

    public EnvObjectService<AerodromeSet, AerodromeSetUpdate, AerodromeSetHeader, AzQueryParameters> getEnvSetOfAdService() {
        return aerodromeSets;
    }

    public EnvObjectService<Flow, EnvObjectUpdate, FlowHeader, FwQueryParameters> getEnvFlowService() {
        return flows;
    }

    public EnvOCService getEnvOCService() {
        return flightLevels;
    }

    public EnvObjectService<Point, PointUpdate, PointHeader, PtQueryParameters> getEnvPointService() {
        return points;
    }

    public EnvObjectService<ReferenceLocation, ReferenceLocationUpdate, ReferenceLocationHeader, RlQueryParameters> getEnvRLService() {
        return referenceLocations;
    }

    public EnvRestrictionService getEnvRSService() {
        return restrictions;
    }

    public EnvObjectService<RestrictionGroup, RestrictionGroupUpdate, RestrictionGroupHeader, RgQueryParameters> getEnvRSGService() {
        return restrictionGroups;
    }

    public EnvRouteService getEnvRouteService() {
        return routes;
    }

    public EnvObjectService<TrafficVolume, TrafficVolumeUpdate, TrafficVolumeHeader, TvQueryParameters> getEnvTVService() {
        return trafficVolumes;
    }

    public EnvUnitService getEnvUnitService() {
        return units;
    }

    public EnvTrafficVolumeSetService getEnvVSService() {
        return trafficVolumeSets;
    }

    public DMRService getDMRService() {
        return dmrs;
    }

    public JobService getJobService() {
        return jobs;
    }

    public SupportService getSupportService() {
        return support;
    }

    public MDRService getMDRService() {
        return mdrs;
    }

    public PRVService getPRVService() {
        return prvs;
    }

    public LogCfgService getLogCfg() {
        return logCfg;
    }

    public LogQueryManager getLogQueryManager() {
        return logQueries;
    }
}
