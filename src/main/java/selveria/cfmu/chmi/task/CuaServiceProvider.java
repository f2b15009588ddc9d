/*
 * Wraps the CUA server's per-type env services in static calls that every task can share. Each
 * typed query or retrieve method connects, builds a client context from the client id, calls the
 * matching service and unwraps the MethodResult through handleMethodResult. A server-reported
 * error therefore comes back as null after being logged, while a RemoteCUAException becomes an
 * EnvServiceException carrying the data release. The generic query picks the typed query from the
 * runtime class of its parameters and turns the header array into a list. retrieveAllDataReleases
 * follows the same path for the support service but wraps failures in a plain ServiceException.
 */
package selveria.cfmu.chmi.task;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.AerodromeSetHeader;
import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.AircraftHeader;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.FlowHeader;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.airspace.iem.RestrictionGroupHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.RemoteCUAException;
import selveria.cfmu.cua.domain.env.ab.AbQueryParameters;
import selveria.cfmu.cua.domain.env.ab.Airblock;
import selveria.cfmu.cua.domain.env.ac.AcQueryParameters;
import selveria.cfmu.cua.domain.env.ac.AircraftType;
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.as.AsQueryParameters;
import selveria.cfmu.cua.domain.env.az.AerodromeSet;
import selveria.cfmu.cua.domain.env.az.AzQueryParameters;
import selveria.cfmu.cua.domain.env.common.QueryParameters;
import selveria.cfmu.cua.domain.env.fw.Flow;
import selveria.cfmu.cua.domain.env.fw.FwQueryParameters;
import selveria.cfmu.cua.domain.env.process.DRs;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroup;
import selveria.cfmu.cua.domain.env.rg.RgQueryParameters;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;
import selveria.cfmu.cua.domain.env.rs.RsQueryParameters;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;
import selveria.cfmu.cua.domain.env.ut.Unit;
import selveria.cfmu.cua.domain.env.ut.UtQueryParameters;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Calls the CUA server for what every task needs: queries and retrievals of env objects, and the data releases.
 */
public final class CuaServiceProvider {

    /**
     * Private, so the class offers static calls only.
     */
    private CuaServiceProvider() {
        // static class
    }

    /** Queries the objects of the type that the parameters are for; an empty list when the server refused. */
    public static List<EnvObjectHeader> query(final String clientId, final DataRelease ddr, final QueryParameters p) throws ServiceException {
        // Assigned in exactly one branch below; the compiler checks that each branch that does not
        // throw sets it.
        final EnvObjectHeader[] result;
        // Tests the runtime class of p in this order and calls the first typed query that matches,
        // e.g. PtQueryParameters goes to queryPt and the point service. A class that passes two
        // tests takes the earlier branch.
        if (p instanceof AbQueryParameters) {
            result = queryAb(clientId, ddr, (AbQueryParameters) p);
        } else if (p instanceof AcQueryParameters) {
            result = queryAc(clientId, ddr, (AcQueryParameters) p);
        } else if (p instanceof AdQueryParameters) {
            result = queryAd(clientId, ddr, (AdQueryParameters) p);
        } else if (p instanceof AsQueryParameters) {
            result = queryAs(clientId, ddr, (AsQueryParameters) p);
        } else if (p instanceof AzQueryParameters) {
            result = queryAz(clientId, ddr, (AzQueryParameters) p);
        } else if (p instanceof FwQueryParameters) {
            result = queryFw(clientId, ddr, (FwQueryParameters) p);
        } else if (p instanceof PtQueryParameters) {
            result = queryPt(clientId, ddr, (PtQueryParameters) p);
        } else if (p instanceof RlQueryParameters) {
            result = queryRl(clientId, ddr, (RlQueryParameters) p);
        } else if (p instanceof RsQueryParameters) {
            result = queryRs(clientId, ddr, (RsQueryParameters) p);
        } else if (p instanceof RgQueryParameters) {
            result = queryRg(clientId, ddr, (RgQueryParameters) p);
        } else if (p instanceof RtQueryParameters) {
            result = queryRt(clientId, ddr, (RtQueryParameters) p);
        } else if (p instanceof TvQueryParameters) {
            result = queryTv(clientId, ddr, (TvQueryParameters) p);
        } else if (p instanceof UtQueryParameters) {
            result = queryUt(clientId, ddr, (UtQueryParameters) p);
        } else if (p instanceof VsQueryParameters) {
            result = queryVs(clientId, ddr, (VsQueryParameters) p);
        } else {
            // An unknown parameters class throws an unchecked IllegalArgumentException rather than
            // a ServiceException, so AbstractTask.run logs it instead of showing it to the user.
            throw new IllegalArgumentException("Not supported query parameters: " + p.getClass().getName());
        }
        // Null, which comes from a server-reported error, becomes an empty list. Otherwise the
        // array is copied into a fresh ArrayList, so the caller can add or remove items without
        // touching the array; e.g. three headers give a list of three.
        return result == null ? new ArrayList<EnvObjectHeader>() : new ArrayList<EnvObjectHeader>(Arrays.asList(result));
    }

    /**
     * Template for every typed query. The airblock service gets the data release, the parameters
     * and a client context built from clientId, and handleMethodResult unwraps the answer, giving
     * null when the server reported an error.
     */
    public static AirblockHeader[] queryAb(final String clientId, final DataRelease ddr, final AbQueryParameters queryParameters) throws ServiceException {
        try {
            // connect() is called afresh on each request rather than kept in a field.
            return handleMethodResult(CuaClientService.connect().getEnvAirblockService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            // A RemoteCUAException becomes an EnvServiceException with the default message for it
            // and the data release the call concerned.
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Aircraft types, through the aircraft service; null on a server error.
     */
    public static AircraftHeader[] queryAc(final String clientId, final DataRelease ddr, final AcQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvAircraftService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Aerodromes, through the aerodrome service.
     */
    public static AerodromeHeader[] queryAd(final String clientId, final DataRelease ddr, final AdQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvAerodromeService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Airspaces, through the airspace service.
     */
    public static AirspaceHeader[] queryAs(final String clientId, final DataRelease ddr, final AsQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvAirspaceService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Aerodrome sets go to the set-of-aerodromes service and come back as AerodromeSetHeader[].
     */
    public static AerodromeSetHeader[] queryAz(final String clientId, final DataRelease ddr, final AzQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvSetOfAdService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Flows, through the flow service.
     */
    public static FlowHeader[] queryFw(final String clientId, final DataRelease ddr, final FwQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvFlowService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Points, through the point service; query reaches this method for PtQueryParameters.
     */
    public static PointHeader[] queryPt(final String clientId, final DataRelease ddr, final PtQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvPointService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Reference locations use the RL service.
     */
    public static ReferenceLocationHeader[] queryRl(final String clientId, final DataRelease ddr, final RlQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvRLService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Restrictions use the RS service, while restriction groups (queryRg) use the separate RSG
     * service.
     */
    public static RestrictionHeader[] queryRs(final String clientId, final DataRelease ddr, final RsQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvRSService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Restriction groups, through the RSG service.
     */
    public static RestrictionGroupHeader[] queryRg(final String clientId, final DataRelease ddr, final RgQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvRSGService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Routes, through the route service.
     */
    public static RouteHeader[] queryRt(final String clientId, final DataRelease ddr, final RtQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvRouteService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Traffic volumes use the TV service, and traffic volume sets (queryVs) use the VS service.
     */
    public static TrafficVolumeHeader[] queryTv(final String clientId, final DataRelease ddr, final TvQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvTVService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Units, through the unit service.
     */
    public static UnitHeader[] queryUt(final String clientId, final DataRelease ddr, final UtQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvUnitService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Traffic volume sets, the last branch of query before the unsupported case.
     */
    public static TrafficVolumeSetHeader[] queryVs(final String clientId, final DataRelease ddr, final VsQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvVSService()
                    .query(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Template for every typed retrieve. The object is looked up by ref.getUid() in the data
     * release, so ref must be non-null. The result is the full object, or null after a logged
     * server error, which callers must check before use.
     */
    public static Airblock retrieveAb(final String clientId, final DataRelease ddr, final AirblockHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvAirblockService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Returns AircraftType, the domain type behind an AircraftHeader.
     */
    public static AircraftType retrieveAc(final String clientId, final DataRelease ddr, final AircraftHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvAircraftService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full aerodrome by uid, or null on a server error.
     */
    public static Aerodrome retrieveAd(final String clientId, final DataRelease ddr, final AerodromeHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvAerodromeService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full airspace by uid, or null on a server error.
     */
    public static Airspace retrieveAs(final String clientId, final DataRelease ddr, final AirspaceHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvAirspaceService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full aerodrome set from the set-of-aerodromes service, the same service queryAz uses.
     */
    public static AerodromeSet retrieveAz(final String clientId, final DataRelease ddr, final AerodromeSetHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvSetOfAdService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full flow by uid, or null on a server error.
     */
    public static Flow retrieveFw(final String clientId, final DataRelease ddr, final FlowHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvFlowService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full point by uid from the point service, or null on a server error.
     */
    public static Point retrievePt(final String clientId, final DataRelease ddr, final PointHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvPointService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full reference location from the RL service.
     */
    public static ReferenceLocation retrieveRl(final String clientId, final DataRelease ddr, final ReferenceLocationHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvRLService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Returns AbstractRestriction; the concrete subclass is whichever one the server sends, so
     * callers test or cast it.
     */
    public static AbstractRestriction retrieveRs(final String clientId, final DataRelease ddr, final RestrictionHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvRSService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full restriction group from the RSG service.
     */
    public static RestrictionGroup retrieveRg(final String clientId, final DataRelease ddr, final RestrictionGroupHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvRSGService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full route by uid, or null on a server error.
     */
    public static Route retrieveRt(final String clientId, final DataRelease ddr, final RouteHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvRouteService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full traffic volume from the TV service.
     */
    public static TrafficVolume retrieveTv(final String clientId, final DataRelease ddr, final TrafficVolumeHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvTVService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full unit by uid, or null on a server error.
     */
    public static Unit retrieveUt(final String clientId, final DataRelease ddr, final UnitHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvUnitService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Full traffic volume set from the VS service.
     */
    public static TrafficVolumeSet retrieveVs(final String clientId, final DataRelease ddr, final TrafficVolumeSetHeader ref) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getEnvVSService()
                    .retrieve(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes no data release, so a remote failure becomes a plain ServiceException with the default
     * message. A server-reported error yields null, as in the other calls.
     */
    public static DRs retrieveAllDataReleases(final String clientId) throws ServiceException {
        try {
            return handleMethodResult(CuaClientService.connect().getSupportService()
                    .retrieveAllDataReleases(CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new ServiceException(CuaClientService.getDefaultMessage(ex));
        }
    }

    /** The result of a server call, or null (logged) when the server reported an error. */
    public static <T> T handleMethodResult(final MethodResult<T> result) {
        // A non-null error wins over any result. It is logged through ChmiLogger.log, hence at
        // INFO, and null is returned; e.g. error E gives the log line "CUA server error: E" and a
        // null result.
        if (result.getError() != null) {
            LoggerAccess.getLogger().log("CUA server error: " + result.getError());
            return null;
        }
        // With no error, the result is passed through as is, and it may itself be null.
        return result.getResult();
    }
}
