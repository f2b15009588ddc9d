/*
 * Exposes static entry points that turn application requests on environment objects into calls on
 * the remote CUA domain client's per-type environment services. Each remote wrapper asks
 * CuaClientService.connect for a client, picks the service that matches the argument type, builds
 * a default client context from clientId, unwraps the reply with handleMethodResult, and rethrows
 * RemoteCUAException as EnvServiceException carrying the data release. Overloads taking EnvObject
 * or EnvObjectHeader read the type discriminator, cast, and call the typed overload, throwing
 * IllegalArgumentException for kinds with no case. Plain query and retrieve calls, and
 * handleMethodResult itself, forward to the class with the same simple name in the parent task
 * package.
 */
package selveria.cfmu.chmi.task.env;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.AerodromeSetHeader;
import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.AircraftHeader;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.FlightPlanProcessing;
import selveria.cfmu.airspace.iem.FlowHeader;
import selveria.cfmu.airspace.iem.OtsRouteHeader;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.PointType;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.airspace.iem.RestrictionGroupHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.RouteType;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.airspace.iem.UnitType;
import selveria.cfmu.chmi.task.EnvServiceException;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.RemoteCUAException;
import selveria.cfmu.cua.client.chmi.domain.EnvService;
import selveria.cfmu.cua.client.chmi.domain.RemoteDOMAINClient;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.ExtSpecialDayTimeTable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.AerodromeType;
import selveria.cfmu.cua.domain.env.AirspaceType;
import selveria.cfmu.cua.domain.env.AuaType;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.FlightLevels;
import selveria.cfmu.cua.domain.env.IrType;
import selveria.cfmu.cua.domain.env.LocationType;
import selveria.cfmu.cua.domain.env.RsaType;
import selveria.cfmu.cua.domain.env.SectorType;
import selveria.cfmu.cua.domain.env.VersionInfo;
import selveria.cfmu.cua.domain.env.ab.AbQueryParameters;
import selveria.cfmu.cua.domain.env.ab.AbRetrievePtQueryParameters;
import selveria.cfmu.cua.domain.env.ab.Airblock;
import selveria.cfmu.cua.domain.env.ab.AirblockPoint;
import selveria.cfmu.cua.domain.env.ac.AcQueryParameters;
import selveria.cfmu.cua.domain.env.ac.AircraftType;
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.as.AsCompositionQueryParameters;
import selveria.cfmu.cua.domain.env.as.AsGeoLocatedInQueryParameters;
import selveria.cfmu.cua.domain.env.as.AsQueryParameters;
import selveria.cfmu.cua.domain.env.as.FuaRestrictionForRsa;
import selveria.cfmu.cua.domain.env.az.AerodromeSet;
import selveria.cfmu.cua.domain.env.az.AzQueryParameters;
import selveria.cfmu.cua.domain.env.common.ExpandResult;
import selveria.cfmu.cua.domain.env.common.GenerateRestrictionResult;
import selveria.cfmu.cua.domain.env.common.LocatedInQueryParameters;
import selveria.cfmu.cua.domain.env.common.QueryParameters;
import selveria.cfmu.cua.domain.env.common.RestrictionGenerationType;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;
import selveria.cfmu.cua.domain.env.fw.Flow;
import selveria.cfmu.cua.domain.env.fw.FwQueryParameters;
import selveria.cfmu.cua.domain.env.oc.OcRetrieveFLQueryParameters;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroup;
import selveria.cfmu.cua.domain.env.rg.RgQueryParameters;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;
import selveria.cfmu.cua.domain.env.rs.CrossingLocationElement;
import selveria.cfmu.cua.domain.env.rs.DependentApplicability;
import selveria.cfmu.cua.domain.env.rs.RsQueryParameters;
import selveria.cfmu.cua.domain.env.rs.TerminalLocationElement;
import selveria.cfmu.cua.domain.env.rt.CdrExpandResult;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RouteTrackPortion;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.rt.VerticalLimitPortion;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;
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
import selveria.cfmu.cua.domain.env.ut.Unit;
import selveria.cfmu.cua.domain.env.ut.UtQueryParameters;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.VsDetailsQueryParameters;
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and keeps no fields, so concurrent callers share nothing here. Java
 * chooses among the many overloads by the static type of the argument at compile time. A caller
 * holding only an EnvObject or EnvObjectHeader therefore lands in the discriminator-based
 * dispatchers, while a caller holding a concrete type such as PointHeader goes straight to the
 * typed wrapper.
 */
public class CuaServiceProvider {

    /** Returns the CUA env service responsible for the given object's type. */
    public static EnvService getEnvService(EnvObject object) throws RemoteCUAException {
        // The branch is chosen by the discriminator constant, not by instanceof. Restrictions get
        // the RS service, restriction groups the RSG service, and aerodrome sets the
        // set-of-aerodrome service. Each branch calls getCuaClient again, so every lookup goes
        // through CuaClientService.connect.
        switch (EnvObject.discriminator(object)) {
            case _env_rs_AbstractRestriction:
                return getCuaClient().getEnvRSService();
            case _env_rg_RestrictionGroup:
                return getCuaClient().getEnvRSGService();
            case _env_ad_Aerodrome:
                return getCuaClient().getEnvAerodromeService();
            case _env_ab_Airblock:
                return getCuaClient().getEnvAirblockService();
            case _env_ac_AircraftType:
                return getCuaClient().getEnvAircraftService();
            case _env_as_Airspace:
                return getCuaClient().getEnvAirspaceService();
            case _env_fw_Flow:
                return getCuaClient().getEnvFlowService();
            case _env_pt_Point:
                return getCuaClient().getEnvPointService();
            case _env_rl_ReferenceLocation:
                return getCuaClient().getEnvRLService();
            case _env_rt_Route:
                return getCuaClient().getEnvRouteService();
            case _env_tv_TrafficVolume:
                return getCuaClient().getEnvTVService();
            case _env_ut_Unit:
                return getCuaClient().getEnvUnitService();
            case _env_az_AerodromeSet:
                return getCuaClient().getEnvSetOfAdService();
            case _env_vs_TrafficVolumeSet:
                return getCuaClient().getEnvVSService();
            default:
                // Update objects, and any discriminator not listed above, end here. The
                // IllegalArgumentException is unchecked and is not turned into a ServiceException,
                // so callers such as versionSummary and retrieveVersion let it propagate
                // unchanged.
                throw new IllegalArgumentException("Cannot get env service for objects of type " + object.getClass().getName());
        }
    }

    /**
     * Asks the airspace service for the FUA restrictions tied to one RSA identifier at the given
     * date and time. It follows the common pattern: connect, call, unwrap with handleMethodResult,
     * and map a RemoteCUAException to an EnvServiceException.
     */
    public static FuaRestrictionForRsa[] getFuaRestrictionsForRsa(String clientId, DataRelease ddr, DateTime dateTime, String rsaId) throws ServiceException {
        // The client lookup sits inside the try, so a RemoteCUAException raised while connecting
        // is handled by the same catch as one raised by the remote call itself.
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .getFuaRestrictionsForRsa(ddr, dateTime, rsaId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            // Only the text produced by CuaClientService.getDefaultMessage is handed on, not the
            // RemoteCUAException object. The ddr argument lets the new exception report which data
            // release the failed call targeted.
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Retrieves airblock points through the airblock service's retrievePT. The query parameters
     * object is sent as given, so all filtering is described by AbRetrievePtQueryParameters and
     * carried out by the service.
     */
    public static AirblockPoint[] abRetrievePt(String clientId, DataRelease ddr, AbRetrievePtQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .retrievePT(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            // Same mapping as every other data-release wrapper: the remote failure becomes an
            // EnvServiceException keyed to ddr.
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Each typed addObjectToDMR overload reads only the header's uid and sends it with dmrId and
     * ddr to the service for that header's kind; no other header field is read. This one targets
     * the airblock service.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, AirblockHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Aircraft-type headers go to the aircraft service; apart from the service, the call matches
     * the airblock overload.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, AircraftHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAircraftService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Aerodrome headers go to the aerodrome service, sending the uid, dmrId and data release.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, AerodromeHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Airspace headers go to the airspace service's addObjectToDMR with the header's uid.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, AirspaceHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Aerodrome-set headers go to the set-of-aerodrome service (getEnvSetOfAdService), the same
     * service getEnvService picks for AerodromeSet objects.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, AerodromeSetHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Dispatches a header whose static type is only EnvObjectHeader. Class.cast is needed because
     * overloads are resolved at compile time: passing ref directly would select this same method
     * and recurse without end. Example: a PointHeader reports airspace_PointHeader, is cast, and
     * reaches the PointHeader overload, which calls the point service with its uid.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, EnvObjectHeader ref) throws ServiceException {
        switch (EnvObjectHeader.discriminator(ref)) {
            case airspace_AirblockHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, AirblockHeader.class.cast(ref)));
            case airspace_AircraftHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, AircraftHeader.class.cast(ref)));
            case airspace_AerodromeHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, AerodromeHeader.class.cast(ref)));
            case airspace_AirspaceHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, AirspaceHeader.class.cast(ref)));
            case airspace_AerodromeSetHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, AerodromeSetHeader.class.cast(ref)));
            case airspace_FlowHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, FlowHeader.class.cast(ref)));
            case airspace_PointHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, PointHeader.class.cast(ref)));
            case airspace_ReferenceLocationHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, ReferenceLocationHeader.class.cast(ref)));
            case airspace_RestrictionHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, RestrictionHeader.class.cast(ref)));
            case airspace_RestrictionGroupHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, RestrictionGroupHeader.class.cast(ref)));
            case airspace_RouteHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, RouteHeader.class.cast(ref)));
            // OTS route headers have their own overload, but that overload calls the route service
            // just as RouteHeader does.
            case airspace_OtsRouteHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, OtsRouteHeader.class.cast(ref)));
            case airspace_TrafficVolumeHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, TrafficVolumeHeader.class.cast(ref)));
            case airspace_UnitHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, UnitHeader.class.cast(ref)));
            case airspace_TrafficVolumeSetHeader:
                return (addObjectToDMR(clientId, ddr, dmrId, TrafficVolumeSetHeader.class.cast(ref)));
        }
        // Reached for any discriminator without a case above. Unlike the remote wrappers, this
        // unchecked exception carries no data release and is thrown before any connection is made.
        throw new IllegalArgumentException("Cannot add to DMR objects of type " + ref.getClass().getName());
    }

    /**
     * Flow headers go to the flow service; only the uid is taken from the header.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, FlowHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvFlowService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Point headers go to the point service's addObjectToDMR.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, PointHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Reference-location headers go to the RL service.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, ReferenceLocationHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Restriction headers go to the RS service, the one used for AbstractRestriction objects
     * elsewhere in this class.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, RestrictionHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Restriction-group headers go to the RSG service, kept separate from the RS service used for
     * single restrictions.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, RestrictionGroupHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Route headers go to the route service's addObjectToDMR.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, RouteHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * OTS route headers are added through the route service, the same one used for ordinary route
     * headers, so only the uid distinguishes them on the remote side.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, OtsRouteHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Traffic-volume headers go to the TV service.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, TrafficVolumeHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Unit headers go to the unit service.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, UnitHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Traffic-volume-set headers go to the VS service.
     */
    public static BooleanStatus addObjectToDMR(String clientId, DataRelease ddr, String dmrId, TrafficVolumeSetHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .addObjectToDMR(ddr, ref.getUid(), dmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Lists headers of objects that make up the given airspace, as returned by the airspace
     * service's composition call for the header's uid. The result is typed as the base header, so
     * callers must check each element's discriminator to tell kinds apart.
     */
    public static EnvObjectHeader[] asComposition(String clientId, DataRelease ddr, AirspaceHeader ref, AsCompositionQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .composition(ddr, ref.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Unlike most wrappers here, this sends the full Airspace object rather than a uid to
     * expandEBEFromObject, together with the event time table and reference period. The
     * ExpandResult is whatever the airspace service computes from those inputs.
     */
    public static ExpandResult asExpand(String clientId, DataRelease ddr, ExtSpecialDayTimeTable[] eventTimeTable, Airspace object, Period referencePeriod) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .expandEBEFromObject(ddr, eventTimeTable, object, referencePeriod, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Changes a point's business id through the point service's changeBId, identifying the point
     * by its uid. The reference AIRAC date and user DMR id are passed through unchanged.
     */
    public static BooleanStatus changeBid(String clientId, DataRelease ddr, PointHeader pt, String newBusinessId, DateTime referenceAiracDate, String userDmrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .changeBId(ddr, pt.getUid(), newBusinessId, referenceAiracDate, userDmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Same business-id change for a route, sent to the route service with the route header's uid.
     */
    public static BooleanStatus changeBid(String clientId, DataRelease ddr, RouteHeader rt, String newBusinessId, DateTime referenceAiracDate, String userDmrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .changeBId(ddr, rt.getUid(), newBusinessId, referenceAiracDate, userDmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * OTS routes use the route service's changeBId as well, keyed by the OTS route header's uid.
     */
    public static BooleanStatus changeBid(String clientId, DataRelease ddr, OtsRouteHeader otsRoute, String newBusinessId, DateTime referenceAiracDate, String userDmrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .changeBId(ddr, otsRoute.getUid(), newBusinessId, referenceAiracDate, userDmrId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Each typed create overload sends dmrId and the full object to the service for that kind and
     * returns the ValidationReport after handleMethodResult. This one sends a restriction to the
     * RS service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, AbstractRestriction object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates an aerodrome through the aerodrome service inside the given DMR.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, Aerodrome object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates an aerodrome set through the set-of-aerodrome service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, AerodromeSet object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates an airblock through the airblock service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, Airblock object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates an aircraft type through the aircraft service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, AircraftType object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAircraftService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates an airspace through the airspace service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, Airspace object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Routes an object known only as EnvObject to its typed create overload by discriminator.
     * Class.cast keeps overload resolution on the concrete type and throws ClassCastException if
     * the discriminator and the runtime class disagree. Example: an object reporting _env_rt_Route
     * is cast to Route and created through the route service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, EnvObject object) throws ServiceException {
        switch (EnvObject.discriminator(object)) {
            case _env_rs_AbstractRestriction:
                return (create(clientId, ddr, dmrId, AbstractRestriction.class.cast(object)));
            case _env_rg_RestrictionGroup:
                return (create(clientId, ddr, dmrId, RestrictionGroup.class.cast(object)));
            case _env_ad_Aerodrome:
                return (create(clientId, ddr, dmrId, Aerodrome.class.cast(object)));
            case _env_ab_Airblock:
                return (create(clientId, ddr, dmrId, Airblock.class.cast(object)));
            case _env_ac_AircraftType:
                return (create(clientId, ddr, dmrId, AircraftType.class.cast(object)));
            case _env_as_Airspace:
                return (create(clientId, ddr, dmrId, Airspace.class.cast(object)));
            case _env_fw_Flow:
                return (create(clientId, ddr, dmrId, Flow.class.cast(object)));
            case _env_pt_Point:
                return (create(clientId, ddr, dmrId, Point.class.cast(object)));
            case _env_rl_ReferenceLocation:
                return (create(clientId, ddr, dmrId, ReferenceLocation.class.cast(object)));
            case _env_rt_Route:
                return (create(clientId, ddr, dmrId, Route.class.cast(object)));
            case _env_tv_TrafficVolume:
                return (create(clientId, ddr, dmrId, TrafficVolume.class.cast(object)));
            case _env_ut_Unit:
                return (create(clientId, ddr, dmrId, Unit.class.cast(object)));
            case _env_az_AerodromeSet:
                return (create(clientId, ddr, dmrId, AerodromeSet.class.cast(object)));
            case _env_vs_TrafficVolumeSet:
                return (create(clientId, ddr, dmrId, TrafficVolumeSet.class.cast(object)));
        }
        // Update objects report _env_update_EnvObjectUpdate, which has no case in this switch, so
        // passing one here ends in this exception rather than a remote call.
        throw new IllegalArgumentException("Cannot create objects of type " + object.getClass().getName());
    }

    /**
     * Creates a flow through the flow service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, Flow object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvFlowService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates a point through the point service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, Point object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates a reference location through the RL service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, ReferenceLocation object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates a restriction group through the RSG service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, RestrictionGroup object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates a route through the route service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, Route object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates a traffic volume through the TV service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, TrafficVolume object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates a traffic-volume set through the VS service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, TrafficVolumeSet object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Creates a unit through the unit service.
     */
    public static ValidationReport create(String clientId, DataRelease ddr, String dmrId, Unit object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .create(ddr, dmrId, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Asks the route service to delete the route's daily activations for timePeriod, identifying
     * the route by its header uid.
     */
    public static BooleanStatus deleteDailyActivation(String clientId, DataRelease ddr, RouteHeader rt, Period timePeriod) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .deleteDailyActivation(ddr, rt.getUid(), timePeriod, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Asks the airspace service for headers of objects geographically located in the given
     * airspace, filtered by the query parameters.
     */
    public static EnvObjectHeader[] geoLocatedIn(String clientId, DataRelease ddr, AirspaceHeader ref, AsGeoLocatedInQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .geoLocatedIn(ddr, ref.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Every remote wrapper calls this at the start of its try block. It forwards to
     * CuaClientService.connect, so whether a connection is reused, and how connecting fails, is
     * decided there.
     */
    private static RemoteDOMAINClient getCuaClient() throws RemoteCUAException {
        return CuaClientService.connect();
    }

    /**
     * Returns the airspaces an aerodrome lies in, using the aerodrome service's locatedIn on the
     * header's uid.
     */
    public static AirspaceHeader[] locatedIn(String clientId, DataRelease ddr, AerodromeHeader ref, LocatedInQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .locatedIn(ddr, ref.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Same located-in lookup for a point, through the point service.
     */
    public static AirspaceHeader[] locatedIn(String clientId, DataRelease ddr, PointHeader ref, LocatedInQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .locatedIn(ddr, ref.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Same located-in lookup for a route, through the route service.
     */
    public static AirspaceHeader[] locatedIn(String clientId, DataRelease ddr, RouteHeader ref, LocatedInQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .locatedIn(ddr, ref.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Shortcut without extra filters: null is passed on, so every typed setter in the six-argument
     * query receives null, and the AIRSPACE loop is skipped because its condition tests for null.
     */
    public static List<EnvObjectHeader> query(String clientId, DataRelease ddr, Period timePeriod, String objectMask, EnvObjectType type) throws ServiceException {
        return CuaServiceProvider.query(clientId, ddr, timePeriod, objectMask, type, null);
    }

    /**
     * Turns a type tag, a name mask and a period into the matching QueryParameters subclass and
     * hands it to the parent package's generic query. Every branch sets the reference period and
     * puts objectMask into whichever pattern setter its subclass offers: id, bid, ICAO id or
     * business id. Only some branches read additionalParameters.
     */
    public static List<EnvObjectHeader> query(String clientId, DataRelease ddr, Period timePeriod, String objectMask, EnvObjectType type, Enum<?>[] additionalParameters) throws ServiceException {
        // Every supported case assigns this before its break; the default throws, so it is never
        // null when the final query runs.
        QueryParameters p = null;

        // Switching on an enum throws NullPointerException if type is null, before any parameters
        // object is built.
        switch (type) {
            case AERODROME:
                AdQueryParameters adParams = new AdQueryParameters();

                adParams.setReferencePeriod(timePeriod);
                // Aerodromes and aircraft types are matched by ICAO id pattern, not by a generic
                // id pattern.
                adParams.setIcaoIdPattern(objectMask);
                // The array cast needs additionalParameters to be null or created as an
                // AerodromeType[]; array casts check the array's own runtime type, so an Enum<?>[]
                // holding AerodromeType values would throw ClassCastException.
                adParams.setAerodromeTypes((AerodromeType[])additionalParameters);

                p = adParams;
                break;
            // Airblocks are matched by bid pattern; this branch ignores additionalParameters.
            case AIRBLOCK:
                AbQueryParameters abParams = new AbQueryParameters();

                abParams.setReferencePeriod(timePeriod);
                abParams.setBidPattern(objectMask);

                p = abParams;
                break;
            // Aircraft types take no extra filters; additionalParameters is ignored.
            case AIRCRAFT:
                AcQueryParameters acParams = new AcQueryParameters();

                acParams.setReferencePeriod(timePeriod);
                acParams.setIcaoIdPattern(objectMask);

                p = acParams;
                break;
            // Airspace is the one branch that accepts a mixed array: each element is sorted by its
            // enum class into one of five lists, so a single Enum<?>[] can carry airspace, sector,
            // AUA, IR and RSA type filters together.
            case AIRSPACE:
                AsQueryParameters asParams = new AsQueryParameters();

                asParams.setReferencePeriod(timePeriod);
                asParams.setIdPattern(objectMask);

                List<AirspaceType> airspaceTypeEnums = new ArrayList<AirspaceType>();
                List<SectorType> sectorTypeEnums = new ArrayList<SectorType>();
                List<AuaType> auaTypeEnums = new ArrayList<AuaType>();
                List<IrType> irTypeEnums = new ArrayList<IrType>();
                List<RsaType> rsaTypeEnums = new ArrayList<RsaType>();

                // The null test in the loop condition lets a null array skip the loop. Elements of
                // any other enum class, and null elements, fail every instanceof test and are
                // dropped without notice.
                for(int i=0; additionalParameters != null && i < additionalParameters.length; i++){
                    if(additionalParameters[i] instanceof AirspaceType){
                        airspaceTypeEnums.add((AirspaceType)additionalParameters[i]);
                    } else if(additionalParameters[i] instanceof SectorType){
                        sectorTypeEnums.add((SectorType)additionalParameters[i]);
                    } else if(additionalParameters[i] instanceof AuaType){
                        auaTypeEnums.add((AuaType)additionalParameters[i]);
                    } else if(additionalParameters[i] instanceof IrType){
                        irTypeEnums.add((IrType)additionalParameters[i]);
                    } else if(additionalParameters[i] instanceof RsaType){
                        rsaTypeEnums.add((RsaType)additionalParameters[i]);
                    }
                }

                // An empty list becomes null rather than a zero-length array, so an unused filter
                // stays unset. Example: an array holding one AirspaceType and two SectorType
                // values sets a one-element type pattern, a two-element sector pattern, and null
                // for AUA, IR and RSA.
                asParams.setAsTypePattern(airspaceTypeEnums.size() == 0? null:airspaceTypeEnums.toArray(new AirspaceType[airspaceTypeEnums.size()]));
                asParams.setSectorTypePattern(sectorTypeEnums.size() == 0? null:sectorTypeEnums.toArray(new SectorType[sectorTypeEnums.size()]));
                asParams.setAuaTypePattern(auaTypeEnums.size() == 0? null:auaTypeEnums.toArray(new AuaType[auaTypeEnums.size()]));
                asParams.setIrTypePattern(irTypeEnums.size() == 0? null:irTypeEnums.toArray(new IrType[irTypeEnums.size()]));
                asParams.setRsaTypePattern(rsaTypeEnums.size() == 0? null:rsaTypeEnums.toArray(new RsaType[rsaTypeEnums.size()]));

                p = asParams;
                break;
            // Flows are matched by id pattern only; additionalParameters is ignored.
            case FLOW:
                FwQueryParameters fwParams = new FwQueryParameters();

                fwParams.setReferencePeriod(timePeriod);
                fwParams.setIdPattern(objectMask);

                p = fwParams;

                break;
            // Points are matched by bid pattern and may be filtered by point type.
            case POINT:
                PtQueryParameters ptParams = new PtQueryParameters();

                ptParams.setReferencePeriod(timePeriod);
                ptParams.setBidPattern(objectMask);
                // As with aerodromes, this cast needs an array created as PointType[] or null;
                // null leaves the type filter unset.
                ptParams.setPtTypes((PointType[])additionalParameters);

                p = ptParams;
                break;
            // Reference locations take only an id pattern.
            case REFLOC:
                RlQueryParameters rlParams = new RlQueryParameters();

                rlParams.setReferencePeriod(timePeriod);
                rlParams.setIdPattern(objectMask);

                p = rlParams;
                break;
            // Restrictions are matched by id pattern and may be filtered by flight-plan processing
            // values.
            case RESTRICTION:
                RsQueryParameters rsParams = new RsQueryParameters();

                rsParams.setReferencePeriod(timePeriod);
                rsParams.setIdPattern(objectMask);
                // The cast needs additionalParameters to be a FlightPlanProcessing[] or null.
                rsParams.setFlightPlanProcessings((FlightPlanProcessing[])additionalParameters);

                p = rsParams;
                break;
            // Restriction groups take only an id pattern; additionalParameters is ignored.
            case RESTRICTIONGROUP:
                RgQueryParameters rgParams = new RgQueryParameters();

                rgParams.setReferencePeriod(timePeriod);
                rgParams.setIdPattern(objectMask);

                p = rgParams;
                break;
            // Routes are matched by business id pattern and may be filtered by route type.
            case ROUTE:
                RtQueryParameters rtParams = new RtQueryParameters();

                rtParams.setReferencePeriod(timePeriod);
                rtParams.setBusinessIdPattern(objectMask);
                // The cast needs additionalParameters to be a RouteType[] or null.
                rtParams.setRouteTypes((RouteType[])additionalParameters);

                p = rtParams;
                break;
            // Aerodrome sets take only an id pattern.
            case SETOFAERODROME:
                AzQueryParameters azParams = new AzQueryParameters();

                azParams.setReferencePeriod(timePeriod);
                azParams.setIdPattern(objectMask);

                p = azParams;
                break;
            // Traffic volumes take only an id pattern.
            case TRAFFICVOLUME:
                TvQueryParameters tvParams = new TvQueryParameters();

                tvParams.setReferencePeriod(timePeriod);
                tvParams.setIdPattern(objectMask);
                p = tvParams;

                break;
            // Traffic-volume sets are matched by business id pattern, like routes.
            case TRAFFICVOLUMESET:
                VsQueryParameters vsParams = new VsQueryParameters();

                vsParams.setReferencePeriod(timePeriod);
                vsParams.setBusinessIdPattern(objectMask);

                p = vsParams;
                break;
            // Units are matched by id pattern and may be filtered by unit type.
            case UNIT:
                UtQueryParameters utParams = new UtQueryParameters();

                utParams.setReferencePeriod(timePeriod);
                utParams.setIdPattern(objectMask);
                // The cast needs additionalParameters to be a UnitType[] or null.
                utParams.setTypePattern((UnitType[])additionalParameters);

                p = utParams;
                break;
            // Enum values without a branch above fail here with IllegalArgumentException before
            // any remote call is made.
            default:
                throw new IllegalArgumentException("Not supported type: " + type.toString());
        }

        // The fully qualified name is needed because the parent-package class has the same simple
        // name as this one; a bare CuaServiceProvider.query would resolve to this class.
        return selveria.cfmu.chmi.task.CuaServiceProvider.query(clientId, ddr, p);
    }

    /**
     * The typed query and retrieve forwarders below add nothing of their own: arguments go
     * unchanged to the parent-package class, so connection, remote call and exception wrapping for
     * them are defined there.
     */
    public static AirblockHeader[] queryAb(String clientId, DataRelease ddr, AbQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryAb(clientId, ddr, queryParameters);
    }

    /**
     * Forwards aircraft-type queries to the parent-package class.
     */
    public static AircraftHeader[] queryAc(String clientId, DataRelease ddr, AcQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryAc(clientId, ddr, queryParameters);
    }

    /**
     * Forwards aerodrome queries to the parent-package class.
     */
    public static AerodromeHeader[] queryAd(String clientId, DataRelease ddr, AdQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryAd(clientId, ddr, queryParameters);
    }

    /**
     * Forwards airspace queries; the six-argument query above builds the same AsQueryParameters
     * but goes through the generic query instead.
     */
    public static AirspaceHeader[] queryAs(String clientId, DataRelease ddr, AsQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryAs(clientId, ddr, queryParameters);
    }

    public static AerodromeSetHeader[] queryAz(String clientId, DataRelease ddr, AzQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryAz(clientId, ddr, queryParameters);
    }

    public static FlowHeader[] queryFw(String clientId, DataRelease ddr, FwQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryFw(clientId, ddr, queryParameters);
    }

    public static PointHeader[] queryPt(String clientId, DataRelease ddr, PtQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryPt(clientId, ddr, queryParameters);
    }

    public static ReferenceLocationHeader[] queryRl(String clientId, DataRelease ddr, RlQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryRl(clientId, ddr, queryParameters);
    }

    /**
     * Forwards restriction queries; the result holds headers, so retrieveRs is needed to fetch a
     * full restriction.
     */
    public static RestrictionHeader[] queryRs(String clientId, DataRelease ddr, RsQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryRs(clientId, ddr, queryParameters);
    }

    public static RestrictionGroupHeader[] queryRg(String clientId, DataRelease ddr, RgQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryRg(clientId, ddr, queryParameters);
    }

    /**
     * Forwards route queries to the parent-package class.
     */
    public static RouteHeader[] queryRt(String clientId, DataRelease ddr, RtQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryRt(clientId, ddr, queryParameters);
    }

    public static TrafficVolumeHeader[] queryTv(String clientId, DataRelease ddr, TvQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryTv(clientId, ddr, queryParameters);
    }

    public static UnitHeader[] queryUt(String clientId, DataRelease ddr, UtQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryUt(clientId, ddr, queryParameters);
    }

    /**
     * Forwards traffic-volume-set queries to the parent-package class.
     */
    public static TrafficVolumeSetHeader[] queryVs(String clientId, DataRelease ddr, VsQueryParameters queryParameters) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.queryVs(clientId, ddr, queryParameters);
    }

    /**
     * Typed retrieve forwarders turn a header into its full object through the parent-package
     * class; retrieve(EnvObjectHeader) below dispatches to them.
     */
    public static Airblock retrieveAb(String clientId, DataRelease ddr, AirblockHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAb(clientId, ddr, ref);
    }

    public static AircraftType retrieveAc(String clientId, DataRelease ddr, AircraftHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAc(clientId, ddr, ref);
    }

    public static Aerodrome retrieveAd(String clientId, DataRelease ddr, AerodromeHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAd(clientId, ddr, ref);
    }

    /**
     * Forwards airspace retrieval; the returned Airspace is the kind asExpand expects.
     */
    public static Airspace retrieveAs(String clientId, DataRelease ddr, AirspaceHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAs(clientId, ddr, ref);
    }

    public static AerodromeSet retrieveAz(String clientId, DataRelease ddr, AerodromeSetHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAz(clientId, ddr, ref);
    }

    /**
     * Unlike retrieveRt, this goes to the route service directly, asking for the route with its
     * daily activations over referencePeriod. The objectIsRead flag is passed through unchanged.
     */
    public static Route retrieveDailyActivation(String clientId, DataRelease ddr, RouteHeader ref, Period referencePeriod, boolean objectIsRead) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .retrieveDailyActivation(ddr, ref.getUid(), referencePeriod, objectIsRead, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Queries DMR signatures through the DMR service's queryExpand by pattern, partial description
     * and status. No data release is involved, so a remote failure becomes a plain
     * ServiceException rather than an EnvServiceException.
     */
    public static DMRSignature[] retrieveDmrs(String clientId, String queryPattern, String partialDescription, DMRStatus statusOfDMR) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getDMRService()
                    .queryExpand(queryPattern, partialDescription, statusOfDMR, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            // ServiceException is built from the message alone because there is no data release to
            // attach.
            throw new ServiceException(CuaClientService.getDefaultMessage(ex));
        }
    }

    /**
     * Forwards flow retrieval to the parent-package class.
     */
    public static Flow retrieveFw(String clientId, DataRelease ddr, FlowHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveFw(clientId, ddr, ref);
    }

    public static Point retrievePt(String clientId, DataRelease ddr, PointHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrievePt(clientId, ddr, ref);
    }

    public static ReferenceLocation retrieveRl(String clientId, DataRelease ddr, ReferenceLocationHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveRl(clientId, ddr, ref);
    }

    /**
     * Forwards restriction retrieval; the result is typed as AbstractRestriction, the same type
     * the RS create, update and validate wrappers accept.
     */
    public static AbstractRestriction retrieveRs(String clientId, DataRelease ddr, RestrictionHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveRs(clientId, ddr, ref);
    }

    public static RestrictionGroup retrieveRg(String clientId, DataRelease ddr, RestrictionGroupHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveRg(clientId, ddr, ref);
    }

    /**
     * Forwards plain route retrieval; retrieveDailyActivation above is the route-service variant
     * with a reference period.
     */
    public static Route retrieveRt(String clientId, DataRelease ddr, RouteHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveRt(clientId, ddr, ref);
    }

    public static TrafficVolume retrieveTv(String clientId, DataRelease ddr, TrafficVolumeHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveTv(clientId, ddr, ref);
    }

    public static Unit retrieveUt(String clientId, DataRelease ddr, UnitHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveUt(clientId, ddr, ref);
    }

    /**
     * Forwards traffic-volume-set retrieval to the parent-package class.
     */
    public static TrafficVolumeSet retrieveVs(String clientId, DataRelease ddr, TrafficVolumeSetHeader ref) throws ServiceException {
        return selveria.cfmu.chmi.task.CuaServiceProvider.retrieveVs(clientId, ddr, ref);
    }

    /**
     * Expands a restriction description given as loose parts instead of a stored object: AIRAC
     * cycle, period, check date, location part and elements, time table, dependency flag and
     * activation flag all go straight to the RS service's expand in that order.
     */
    public static ExpandResult rsExpand(String clientId, DataRelease ddr, int airacCycle, Period referencePeriod, DateTime aeroCheckDate, LocationType atoPart, TerminalLocationElement[] atoLoc, CrossingLocationElement[] atoCrsLoc, ExtSpecialDayTimeTable[] timeTable, DependentApplicability crossRSAfpbFlag, boolean toBeActivated) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .expand(ddr, airacCycle, referencePeriod, aeroCheckDate, atoPart, atoLoc, atoCrsLoc, timeTable, crossRSAfpbFlag, toBeActivated, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Expands route portions for a route track item and its vertical limits. The flag selects the
     * remote operation; both receive identical arguments and their results pass through
     * handleMethodResult.
     */
    public static CdrExpandResult rtExpand(String clientId, DataRelease ddr, RouteTrackPortion vfrRtTrackItem, VerticalLimitPortion[] vfrRtLvLmtItems, EnvObjectHeader objectToBeExpanded, Period referencePeriod, boolean expandAsDaily) throws ServiceException {
        try {
            CdrExpandResult result;

            // True selects expandAsDailyPeriod; false selects expandAsWeeklyPeriod.
            if (expandAsDaily == true) {
                result = handleMethodResult(getCuaClient().getEnvRouteService()
                        .expandAsDailyPeriod(ddr, vfrRtTrackItem, vfrRtLvLmtItems, objectToBeExpanded, referencePeriod, CuaClientService.createDefaultClientContext(clientId)));
            } else {
                result = handleMethodResult(getCuaClient().getEnvRouteService()
                        .expandAsWeeklyPeriod(ddr, vfrRtTrackItem, vfrRtLvLmtItems, objectToBeExpanded, referencePeriod, CuaClientService.createDefaultClientContext(clientId)));
            }

            // Reached only if the chosen remote call and handleMethodResult both returned
            // normally.
            return result;
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Asks the route service to expand portion information for the header over referencePeriod,
     * returning the expanded object as a base EnvObject.
     */
    public static EnvObject rtAllPortionsExpand(String clientId, DataRelease ddr, EnvObjectHeader objectToBeExpanded, Period referencePeriod) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .expandRtPortionsInfo(ddr, objectToBeExpanded, referencePeriod, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Flight levels come from the OC service's calculateFlightLevels, not from the route service,
     * despite the rt prefix.
     */
    public static FlightLevels rtRetrieveFL(String clientId, DataRelease ddr, OcRetrieveFLQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvOCService()
                    .calculateFlightLevels(ddr, queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Update wrappers taking a full object send the whole object; those taking an Update type send
     * the update description instead. Both reach a service method named update, and the service's
     * own overloads choose the variant. This one updates a restriction through the RS service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, AbstractRestriction objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends a restriction update description to the RS service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, AbstractRestrictionUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends a restriction-group update description to the RSG service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, RestrictionGroupUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full aerodrome through the aerodrome service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, Aerodrome objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full aerodrome set through the set-of-aerodrome service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, AerodromeSet objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends an aerodrome-set update description to the set-of-aerodrome service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, AerodromeSetUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends an aerodrome update description to the aerodrome service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, AerodromeUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends an airblock update description to the airblock service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, AirblockUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full airblock through the airblock service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, Airblock objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full aircraft type through the aircraft service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, AircraftType objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAircraftService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full airspace through the airspace service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, Airspace objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends an airspace update description to the airspace service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, AirspaceUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Two-level dispatch: plain objects match the outer discriminator, while every update object
     * reports _env_update_EnvObjectUpdate and is dispatched again by EnvObjectUpdate's own
     * discriminator. Each path then reaches a typed update overload through Class.cast.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, EnvObject objectToUpdate) throws ServiceException {
        switch (EnvObject.discriminator(objectToUpdate)) {
            case _env_rs_AbstractRestriction:
                return (update(clientId, ddr, AbstractRestriction.class.cast(objectToUpdate)));
            case _env_rg_RestrictionGroup:
                return (update(clientId, ddr, RestrictionGroup.class.cast(objectToUpdate)));
            case _env_ad_Aerodrome:
                return (update(clientId, ddr, Aerodrome.class.cast(objectToUpdate)));
            case _env_ab_Airblock:
                return (update(clientId, ddr, Airblock.class.cast(objectToUpdate)));
            case _env_ac_AircraftType:
                return (update(clientId, ddr, AircraftType.class.cast(objectToUpdate)));
            case _env_as_Airspace:
                return (update(clientId, ddr, Airspace.class.cast(objectToUpdate)));
            case _env_fw_Flow:
                return (update(clientId, ddr, Flow.class.cast(objectToUpdate)));
            case _env_pt_Point:
                return (update(clientId, ddr, Point.class.cast(objectToUpdate)));
            case _env_rl_ReferenceLocation:
                return (update(clientId, ddr, ReferenceLocation.class.cast(objectToUpdate)));
            case _env_rt_Route:
                return (update(clientId, ddr, Route.class.cast(objectToUpdate)));
            case _env_tv_TrafficVolume:
                return (update(clientId, ddr, TrafficVolume.class.cast(objectToUpdate)));
            case _env_ut_Unit:
                return (update(clientId, ddr, Unit.class.cast(objectToUpdate)));
            case _env_az_AerodromeSet:
                return (update(clientId, ddr, AerodromeSet.class.cast(objectToUpdate)));
            case _env_vs_TrafficVolumeSet:
                return (update(clientId, ddr, TrafficVolumeSet.class.cast(objectToUpdate)));
            case _env_update_EnvObjectUpdate:
                // The cast to EnvObjectUpdate is needed to call its discriminator. An update kind
                // with no inner case leaves the inner switch, takes the break and reaches the
                // exception below.
                switch (EnvObjectUpdate.discriminator(EnvObjectUpdate.class.cast(objectToUpdate))) {
                    case _env_update_rs_AbstractRestrictionUpdate:
                        return (update(clientId, ddr, AbstractRestrictionUpdate.class.cast(objectToUpdate)));
                    case _env_update_rg_RestrictionGroupUpdate:
                        return (update(clientId, ddr, RestrictionGroupUpdate.class.cast(objectToUpdate)));
                    case _env_update_az_AerodromeSetUpdate:
                        return (update(clientId, ddr, AerodromeSetUpdate.class.cast(objectToUpdate)));
                    case _env_update_ad_AerodromeUpdate:
                        return (update(clientId, ddr, AerodromeUpdate.class.cast(objectToUpdate)));
                    case _env_update_ab_AirblockUpdate:
                        return (update(clientId, ddr, AirblockUpdate.class.cast(objectToUpdate)));
                    case _env_update_as_AirspaceUpdate:
                        return (update(clientId, ddr, AirspaceUpdate.class.cast(objectToUpdate)));
                    case _env_update_pt_PointUpdate:
                        return (update(clientId, ddr, PointUpdate.class.cast(objectToUpdate)));
                    case _env_update_rl_ReferenceLocationUpdate:
                        return (update(clientId, ddr, ReferenceLocationUpdate.class.cast(objectToUpdate)));
                    case _env_update_rt_RouteUpdate:
                        return (update(clientId, ddr, RouteUpdate.class.cast(objectToUpdate)));
                    case _env_update_vs_TrafficVolumeSetUpdate:
                        return (update(clientId, ddr, TrafficVolumeSetUpdate.class.cast(objectToUpdate)));
                    case _env_update_tv_TrafficVolumeUpdate:
                        return (update(clientId, ddr, TrafficVolumeUpdate.class.cast(objectToUpdate)));
                    case _env_update_ut_UnitUpdate:
                        return (update(clientId, ddr, UnitUpdate.class.cast(objectToUpdate)));
                }
                break;
        }
        // Thrown both for outer discriminators with no case and for unmatched update kinds; the
        // message uses the runtime class name.
        throw new IllegalArgumentException("Cannot update objects of type " + objectToUpdate.getClass().getName());

    }

    /**
     * Updates a full flow through the flow service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, Flow objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvFlowService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full point through the point service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, Point objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends a point update description to the point service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, PointUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full reference location through the RL service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, ReferenceLocation objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full restriction group through the RSG service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, RestrictionGroup objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends a reference-location update description to the RL service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, ReferenceLocationUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full route through the route service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, Route objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends a route update description to the route service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, RouteUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full traffic volume through the TV service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, TrafficVolume objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full traffic-volume set through the VS service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, TrafficVolumeSet objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends a traffic-volume-set update description to the VS service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, TrafficVolumeSetUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends a traffic-volume update description to the TV service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, TrafficVolumeUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Updates a full unit through the unit service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, Unit objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends a unit update description to the unit service.
     */
    public static ValidationReport update(String clientId, DataRelease ddr, UnitUpdate objectToUpdate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .update(ddr, objectToUpdate, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * validateForCreate wrappers take no DMR id, unlike create: only the data release and the
     * object are sent, and the service returns a ValidationReport. This one validates a
     * restriction through the RS service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, AbstractRestriction object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a restriction update description for creation through the RS service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, AbstractRestrictionUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an aerodrome for creation through the aerodrome service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, Aerodrome object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an aerodrome set for creation through the set-of-aerodrome service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, AerodromeSet object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an aerodrome-set update description for creation.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, AerodromeSetUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an airblock for creation through the airblock service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, Airblock object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an aircraft type for creation through the aircraft service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, AircraftType object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAircraftService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an airspace for creation through the airspace service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, Airspace object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an airspace update description for creation.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, AirspaceUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Plain objects are dispatched inline. Update objects are cast to EnvObjectUpdate and passed
     * to the second-level dispatcher below instead of being switched here as update does.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, EnvObject object) throws ServiceException {
        switch (EnvObject.discriminator(object)) {
            case _env_rs_AbstractRestriction:
                return (validateForCreate(clientId, ddr, AbstractRestriction.class.cast(object)));
            case _env_rg_RestrictionGroup:
                return (validateForCreate(clientId, ddr, RestrictionGroup.class.cast(object)));
            case _env_ad_Aerodrome:
                return (validateForCreate(clientId, ddr, Aerodrome.class.cast(object)));
            case _env_ab_Airblock:
                return (validateForCreate(clientId, ddr, Airblock.class.cast(object)));
            case _env_ac_AircraftType:
                return (validateForCreate(clientId, ddr, AircraftType.class.cast(object)));
            case _env_as_Airspace:
                return (validateForCreate(clientId, ddr, Airspace.class.cast(object)));
            case _env_fw_Flow:
                return (validateForCreate(clientId, ddr, Flow.class.cast(object)));
            case _env_pt_Point:
                return (validateForCreate(clientId, ddr, Point.class.cast(object)));
            case _env_rl_ReferenceLocation:
                return (validateForCreate(clientId, ddr, ReferenceLocation.class.cast(object)));
            case _env_rt_Route:
                return (validateForCreate(clientId, ddr, Route.class.cast(object)));
            case _env_tv_TrafficVolume:
                return (validateForCreate(clientId, ddr, TrafficVolume.class.cast(object)));
            case _env_ut_Unit:
                return (validateForCreate(clientId, ddr, Unit.class.cast(object)));
            case _env_az_AerodromeSet:
                return (validateForCreate(clientId, ddr, AerodromeSet.class.cast(object)));
            case _env_vs_TrafficVolumeSet:
                return (validateForCreate(clientId, ddr, TrafficVolumeSet.class.cast(object)));
            case _env_update_EnvObjectUpdate:
                // Casting to EnvObjectUpdate makes overload resolution pick the EnvObjectUpdate
                // dispatcher rather than recurse into this method.
                return (validateForCreate(clientId, ddr, EnvObjectUpdate.class.cast(object)));
        }
        throw new IllegalArgumentException("Cannot validate for create objects of type " + object.getClass().getName());
    }

    /**
     * Second-level dispatch for update objects. Only the ten update kinds listed have a case; any
     * other, such as AerodromeUpdate or AirblockUpdate, reaches the exception.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, EnvObjectUpdate object) throws ServiceException {
        switch (EnvObjectUpdate.discriminator(object)) {
            case _env_update_rs_AbstractRestrictionUpdate:
                return (validateForCreate(clientId, ddr, AbstractRestrictionUpdate.class.cast(object)));
            case _env_update_rg_RestrictionGroupUpdate:
                return (validateForCreate(clientId, ddr, RestrictionGroupUpdate.class.cast(object)));
            case _env_update_az_AerodromeSetUpdate:
                return (validateForCreate(clientId, ddr, AerodromeSetUpdate.class.cast(object)));
            case _env_update_as_AirspaceUpdate:
                return (validateForCreate(clientId, ddr, AirspaceUpdate.class.cast(object)));
            case _env_update_pt_PointUpdate:
                return (validateForCreate(clientId, ddr, PointUpdate.class.cast(object)));
            case _env_update_rl_ReferenceLocationUpdate:
                return (validateForCreate(clientId, ddr, ReferenceLocationUpdate.class.cast(object)));
            case _env_update_rt_RouteUpdate:
                return (validateForCreate(clientId, ddr, RouteUpdate.class.cast(object)));
            case _env_update_vs_TrafficVolumeSetUpdate:
                return (validateForCreate(clientId, ddr, TrafficVolumeSetUpdate.class.cast(object)));
            case _env_update_tv_TrafficVolumeUpdate:
                return (validateForCreate(clientId, ddr, TrafficVolumeUpdate.class.cast(object)));
            case _env_update_ut_UnitUpdate:
                return (validateForCreate(clientId, ddr, UnitUpdate.class.cast(object)));
        }
        throw new IllegalArgumentException("Cannot validate for create objects of type " + object.getClass().getName());
    }

    /**
     * Validates a flow for creation through the flow service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, Flow object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvFlowService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a point for creation through the point service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, Point object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a point update description for creation.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, PointUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a reference location for creation through the RL service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, ReferenceLocation object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a reference-location update description for creation.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, ReferenceLocationUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a route for creation through the route service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, Route object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a restriction group for creation through the RSG service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, RestrictionGroup object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a restriction-group update description for creation.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, RestrictionGroupUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a route update description for creation.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, RouteUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a traffic volume for creation through the TV service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, TrafficVolume object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a traffic-volume set for creation through the VS service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, TrafficVolumeSet object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a traffic-volume update description for creation.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, TrafficVolumeUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a traffic-volume-set update description for creation.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, TrafficVolumeSetUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a unit for creation through the unit service.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, Unit object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a unit update description for creation.
     */
    public static ValidationReport validateForCreate(String clientId, DataRelease ddr, UnitUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .validateForCreate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * validateForUpdate wrappers mirror validateForCreate: data release and object only, no DMR
     * id. This one validates a full restriction through the RS service.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, AbstractRestriction object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a restriction-group update description through the RSG service.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, RestrictionGroupUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a restriction update description through the RS service.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, AbstractRestrictionUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full aerodrome for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, Aerodrome object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full aerodrome set for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, AerodromeSet object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an aerodrome-set update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, AerodromeSetUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an aerodrome update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, AerodromeUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full airblock for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, Airblock object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full aircraft type for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, AircraftType object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAircraftService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full airspace for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, Airspace object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an airspace update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, AirspaceUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates an airblock update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, AirblockUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Same two-level shape as update: plain objects match the outer switch, and update objects are
     * switched again on EnvObjectUpdate's discriminator inline. All twelve update kinds have a
     * case here, including aerodrome and airblock updates.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, EnvObject object) throws ServiceException {
        switch (EnvObject.discriminator(object)) {
            case _env_rs_AbstractRestriction:
                return (validateForUpdate(clientId, ddr, AbstractRestriction.class.cast(object)));
            case _env_rg_RestrictionGroup:
                return (validateForUpdate(clientId, ddr, RestrictionGroup.class.cast(object)));
            case _env_ad_Aerodrome:
                return (validateForUpdate(clientId, ddr, Aerodrome.class.cast(object)));
            case _env_ab_Airblock:
                return (validateForUpdate(clientId, ddr, Airblock.class.cast(object)));
            case _env_ac_AircraftType:
                return (validateForUpdate(clientId, ddr, AircraftType.class.cast(object)));
            case _env_as_Airspace:
                return (validateForUpdate(clientId, ddr, Airspace.class.cast(object)));
            case _env_fw_Flow:
                return (validateForUpdate(clientId, ddr, Flow.class.cast(object)));
            case _env_pt_Point:
                return (validateForUpdate(clientId, ddr, Point.class.cast(object)));
            case _env_rl_ReferenceLocation:
                return (validateForUpdate(clientId, ddr, ReferenceLocation.class.cast(object)));
            case _env_rt_Route:
                return (validateForUpdate(clientId, ddr, Route.class.cast(object)));
            case _env_tv_TrafficVolume:
                return (validateForUpdate(clientId, ddr, TrafficVolume.class.cast(object)));
            case _env_ut_Unit:
                return (validateForUpdate(clientId, ddr, Unit.class.cast(object)));
            case _env_az_AerodromeSet:
                return (validateForUpdate(clientId, ddr, AerodromeSet.class.cast(object)));
            case _env_vs_TrafficVolumeSet:
                return (validateForUpdate(clientId, ddr, TrafficVolumeSet.class.cast(object)));
            case _env_update_EnvObjectUpdate:
                // An update kind with no inner case leaves the inner switch and, through the
                // break, reaches the exception below.
                switch (EnvObjectUpdate.discriminator(EnvObjectUpdate.class.cast(object))) {
                    case _env_update_rs_AbstractRestrictionUpdate:
                        return (validateForUpdate(clientId, ddr, AbstractRestrictionUpdate.class.cast(object)));
                    case _env_update_rg_RestrictionGroupUpdate:
                        return (validateForUpdate(clientId, ddr, RestrictionGroupUpdate.class.cast(object)));
                    case _env_update_az_AerodromeSetUpdate:
                        return (validateForUpdate(clientId, ddr, AerodromeSetUpdate.class.cast(object)));
                    case _env_update_ad_AerodromeUpdate:
                        return (validateForUpdate(clientId, ddr, AerodromeUpdate.class.cast(object)));
                    case _env_update_ab_AirblockUpdate:
                        return (validateForUpdate(clientId, ddr, AirblockUpdate.class.cast(object)));
                    case _env_update_as_AirspaceUpdate:
                        return (validateForUpdate(clientId, ddr, AirspaceUpdate.class.cast(object)));
                    case _env_update_pt_PointUpdate:
                        return (validateForUpdate(clientId, ddr, PointUpdate.class.cast(object)));
                    case _env_update_rl_ReferenceLocationUpdate:
                        return (validateForUpdate(clientId, ddr, ReferenceLocationUpdate.class.cast(object)));
                    case _env_update_rt_RouteUpdate:
                        return (validateForUpdate(clientId, ddr, RouteUpdate.class.cast(object)));
                    case _env_update_vs_TrafficVolumeSetUpdate:
                        return (validateForUpdate(clientId, ddr, TrafficVolumeSetUpdate.class.cast(object)));
                    case _env_update_tv_TrafficVolumeUpdate:
                        return (validateForUpdate(clientId, ddr, TrafficVolumeUpdate.class.cast(object)));
                    case _env_update_ut_UnitUpdate:
                        return (validateForUpdate(clientId, ddr, UnitUpdate.class.cast(object)));
                }
                break;
        }
        throw new IllegalArgumentException("Cannot validate for update objects of type " + object.getClass().getName());
    }

    /**
     * Validates a full flow for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, Flow object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvFlowService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full point for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, Point object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a point update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, PointUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full reference location for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, ReferenceLocation object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full restriction group for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, RestrictionGroup object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a reference-location update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, ReferenceLocationUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full route for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, Route object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a route update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, RouteUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full traffic volume for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, TrafficVolume object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full traffic-volume set for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, TrafficVolumeSet object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a traffic-volume-set update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, TrafficVolumeSetUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a traffic-volume update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, TrafficVolumeUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a full unit for update.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, Unit object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Validates a unit update description.
     */
    public static ValidationReport validateForUpdate(String clientId, DataRelease ddr, UnitUpdate object) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .validateForUpdate(ddr, object, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Lists the traffic volumes of a traffic-volume set through the VS service's enhRetrieve,
     * keyed by the set header's uid and filtered by the details parameters.
     */
    public static TrafficVolumeHeader[] vsDetails(String clientId, DataRelease ddr, TrafficVolumeSetHeader vsHeader, VsDetailsQueryParameters queryParameters) throws ServiceException {
        try {
            EnvObjectHeader[] objects = handleMethodResult(getCuaClient().getEnvVSService()
                    .enhRetrieve(ddr, vsHeader.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
            // An array cast checks the array's own runtime type, not its elements: the cast holds
            // only when the unwrapped result was created as a TrafficVolumeHeader[] (or is null),
            // otherwise it throws ClassCastException.
            return (TrafficVolumeHeader[]) objects;
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * whereUsed wrappers find objects that reference the given one, sending its uid and the query
     * parameters to its own service. This one asks the airblock service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, AirblockHeader airblock, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .whereUsed(ddr, airblock.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for an aircraft type through the aircraft service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, AircraftHeader aircraft, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAircraftService()
                    .whereUsed(ddr, aircraft.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for an aerodrome through the aerodrome service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, AerodromeHeader aerodrome, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .whereUsed(ddr, aerodrome.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for an airspace through the airspace service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, AirspaceHeader airspace, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .whereUsed(ddr, airspace.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for an aerodrome set through the set-of-aerodrome service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, AerodromeSetHeader aerodromeSet, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .whereUsed(ddr, aerodromeSet.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for a flow through the flow service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, FlowHeader fw, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvFlowService()
                    .whereUsed(ddr, fw.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for a point through the point service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, PointHeader point, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .whereUsed(ddr, point.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for a reference location through the RL service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, ReferenceLocationHeader referenceLocation, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .whereUsed(ddr, referenceLocation.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for a restriction through the RS service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, RestrictionHeader restriction, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .whereUsed(ddr, restriction.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for a route through the route service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, RouteHeader route, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .whereUsed(ddr, route.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for a traffic volume through the TV service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, TrafficVolumeHeader trafficVolume, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .whereUsed(ddr, trafficVolume.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for a unit through the unit service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, UnitHeader unit, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .whereUsed(ddr, unit.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Where-used lookup for a traffic-volume set through the VS service.
     */
    public static EnvObjectHeader[] whereUsed(String clientId, DataRelease ddr, TrafficVolumeSetHeader trafficVolumeSet, WhereUsedQueryParameters queryParameters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .whereUsed(ddr, trafficVolumeSet.getUid(), queryParameters, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * remove wrappers send only the header's uid and the data release; no DMR id is passed. This
     * one removes an airblock through the airblock service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, AirblockHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes an aircraft type through the aircraft service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, AircraftHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAircraftService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes an aerodrome through the aerodrome service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, AerodromeHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes an airspace through the airspace service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, AirspaceHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes an aerodrome set through the set-of-aerodrome service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, AerodromeSetHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Same header dispatch as addObjectToDMR, with OTS route headers routed to their own overload,
     * which uses the route service. The cast keeps this method from calling itself.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, EnvObjectHeader ref) throws ServiceException {
        switch (EnvObjectHeader.discriminator(ref)) {
            case airspace_AirblockHeader:
                return (remove(clientId, ddr, AirblockHeader.class.cast(ref)));
            case airspace_AircraftHeader:
                return (remove(clientId, ddr, AircraftHeader.class.cast(ref)));
            case airspace_AerodromeHeader:
                return (remove(clientId, ddr, AerodromeHeader.class.cast(ref)));
            case airspace_AirspaceHeader:
                return (remove(clientId, ddr, AirspaceHeader.class.cast(ref)));
            case airspace_AerodromeSetHeader:
                return (remove(clientId, ddr, AerodromeSetHeader.class.cast(ref)));
            case airspace_FlowHeader:
                return (remove(clientId, ddr, FlowHeader.class.cast(ref)));
            case airspace_PointHeader:
                return (remove(clientId, ddr, PointHeader.class.cast(ref)));
            case airspace_ReferenceLocationHeader:
                return (remove(clientId, ddr, ReferenceLocationHeader.class.cast(ref)));
            case airspace_RestrictionHeader:
                return (remove(clientId, ddr, RestrictionHeader.class.cast(ref)));
            case airspace_RestrictionGroupHeader:
                return (remove(clientId, ddr, RestrictionGroupHeader.class.cast(ref)));
            case airspace_RouteHeader:
                return (remove(clientId, ddr, RouteHeader.class.cast(ref)));
            case airspace_OtsRouteHeader:
                return (remove(clientId, ddr, OtsRouteHeader.class.cast(ref)));
            case airspace_TrafficVolumeHeader:
                return (remove(clientId, ddr, TrafficVolumeHeader.class.cast(ref)));
            case airspace_UnitHeader:
                return (remove(clientId, ddr, UnitHeader.class.cast(ref)));
            case airspace_TrafficVolumeSetHeader:
                return (remove(clientId, ddr, TrafficVolumeSetHeader.class.cast(ref)));
        }
        // Reached for header kinds with no case above, before any remote call.
        throw new IllegalArgumentException("Cannot remove objects of type " + ref.getClass().getName());
    }

    /**
     * Removes a flow through the flow service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, FlowHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvFlowService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes a point through the point service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, PointHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes a reference location through the RL service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, ReferenceLocationHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes a restriction through the RS service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, RestrictionHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes a restriction group through the RSG service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, RestrictionGroupHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes a route through the route service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, RouteHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes an OTS route through the route service, the same call used for ordinary routes.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, OtsRouteHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes a traffic volume through the TV service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, TrafficVolumeHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes a unit through the unit service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, UnitHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Removes a traffic-volume set through the VS service.
     */
    public static BooleanStatus remove(String clientId, DataRelease ddr, TrafficVolumeSetHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .remove(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Unlike addObjectToDMR, removal takes no DMR id: only the uid and data release identify what
     * to take out. This one uses the airblock service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, AirblockHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes an aircraft type out of its DMR through the aircraft service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, AircraftHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAircraftService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes an aerodrome out of its DMR through the aerodrome service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, AerodromeHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAerodromeService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes an airspace out of its DMR through the airspace service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, AirspaceHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes an aerodrome set out of its DMR through the set-of-aerodrome service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, AerodromeSetHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvSetOfAdService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Header dispatch for DMR removal, with the same fifteen cases as the add and remove
     * dispatchers; each cast selects the typed overload instead of recursing here.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, EnvObjectHeader ref) throws ServiceException {
        switch (EnvObjectHeader.discriminator(ref)) {
            case airspace_AirblockHeader:
                return (removeObjectFromDMR(clientId, ddr, AirblockHeader.class.cast(ref)));
            case airspace_AircraftHeader:
                return (removeObjectFromDMR(clientId, ddr, AircraftHeader.class.cast(ref)));
            case airspace_AerodromeHeader:
                return (removeObjectFromDMR(clientId, ddr, AerodromeHeader.class.cast(ref)));
            case airspace_AirspaceHeader:
                return (removeObjectFromDMR(clientId, ddr, AirspaceHeader.class.cast(ref)));
            case airspace_AerodromeSetHeader:
                return (removeObjectFromDMR(clientId, ddr, AerodromeSetHeader.class.cast(ref)));
            case airspace_FlowHeader:
                return (removeObjectFromDMR(clientId, ddr, FlowHeader.class.cast(ref)));
            case airspace_PointHeader:
                return (removeObjectFromDMR(clientId, ddr, PointHeader.class.cast(ref)));
            case airspace_ReferenceLocationHeader:
                return (removeObjectFromDMR(clientId, ddr, ReferenceLocationHeader.class.cast(ref)));
            case airspace_RestrictionHeader:
                return (removeObjectFromDMR(clientId, ddr, RestrictionHeader.class.cast(ref)));
            case airspace_RestrictionGroupHeader:
                return (removeObjectFromDMR(clientId, ddr, RestrictionGroupHeader.class.cast(ref)));
            case airspace_RouteHeader:
                return (removeObjectFromDMR(clientId, ddr, RouteHeader.class.cast(ref)));
            case airspace_OtsRouteHeader:
                return (removeObjectFromDMR(clientId, ddr, OtsRouteHeader.class.cast(ref)));
            case airspace_TrafficVolumeHeader:
                return (removeObjectFromDMR(clientId, ddr, TrafficVolumeHeader.class.cast(ref)));
            case airspace_UnitHeader:
                return (removeObjectFromDMR(clientId, ddr, UnitHeader.class.cast(ref)));
            case airspace_TrafficVolumeSetHeader:
                return (removeObjectFromDMR(clientId, ddr, TrafficVolumeSetHeader.class.cast(ref)));
        }
        // Reached for header kinds with no case above.
        throw new IllegalArgumentException("Cannot remove from DMR objects of type " + ref.getClass().getName());
    }

    /**
     * Takes a flow out of its DMR through the flow service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, FlowHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvFlowService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes a point out of its DMR through the point service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, PointHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvPointService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes a reference location out of its DMR through the RL service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, ReferenceLocationHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRLService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes a restriction out of its DMR through the RS service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, RestrictionHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes a restriction group out of its DMR through the RSG service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, RestrictionGroupHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSGService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes a route out of its DMR through the route service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, RouteHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes an OTS route out of its DMR through the route service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, OtsRouteHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRouteService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes a traffic volume out of its DMR through the TV service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, TrafficVolumeHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes a unit out of its DMR through the unit service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, UnitHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvUnitService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Takes a traffic-volume set out of its DMR through the VS service.
     */
    public static BooleanStatus removeObjectFromDMR(String clientId, DataRelease ddr, TrafficVolumeSetHeader ref) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvVSService()
                    .removeObjectFromDMR(ddr, ref.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Maps a header to its typed retrieve forwarder and returns the result as the base EnvObject.
     * This switch has fourteen cases: there is none for airspace_OtsRouteHeader, so such a header
     * reaches the exception, whereas the add, remove and DMR dispatchers send it to the route
     * service.
     */
    public static EnvObject retrieve(String clientId, DataRelease ddr, EnvObjectHeader ref) throws ServiceException {
        switch (EnvObjectHeader.discriminator(ref)) {
            case airspace_AirblockHeader:
                return (retrieveAb(clientId, ddr, AirblockHeader.class.cast(ref)));
            case airspace_AircraftHeader:
                return (retrieveAc(clientId, ddr, AircraftHeader.class.cast(ref)));
            case airspace_AerodromeHeader:
                return (retrieveAd(clientId, ddr, AerodromeHeader.class.cast(ref)));
            case airspace_AirspaceHeader:
                return (retrieveAs(clientId, ddr, AirspaceHeader.class.cast(ref)));
            case airspace_AerodromeSetHeader:
                return (retrieveAz(clientId, ddr, AerodromeSetHeader.class.cast(ref)));
            case airspace_FlowHeader:
                return (retrieveFw(clientId, ddr, FlowHeader.class.cast(ref)));
            case airspace_PointHeader:
                return (retrievePt(clientId, ddr, PointHeader.class.cast(ref)));
            case airspace_ReferenceLocationHeader:
                return (retrieveRl(clientId, ddr, ReferenceLocationHeader.class.cast(ref)));
            case airspace_RestrictionHeader:
                return (retrieveRs(clientId, ddr, RestrictionHeader.class.cast(ref)));
            case airspace_RestrictionGroupHeader:
                return (retrieveRg(clientId, ddr, RestrictionGroupHeader.class.cast(ref)));
            case airspace_RouteHeader:
                return (retrieveRt(clientId, ddr, RouteHeader.class.cast(ref)));
            case airspace_TrafficVolumeHeader:
                return (retrieveTv(clientId, ddr, TrafficVolumeHeader.class.cast(ref)));
            case airspace_UnitHeader:
                return (retrieveUt(clientId, ddr, UnitHeader.class.cast(ref)));
            case airspace_TrafficVolumeSetHeader:
                return (retrieveVs(clientId, ddr, TrafficVolumeSetHeader.class.cast(ref)));
        }
        // Reached for header kinds with no retrieve case, including OTS route headers.
        throw new IllegalArgumentException("Cannot retrieve objects of type " + ref.getClass().getName());
    }

    /**
     * The service is chosen from object's discriminator through getEnvService, and the uid sent is
     * object.getUid(). An object kind that getEnvService does not handle escapes as an uncaught
     * IllegalArgumentException, since only RemoteCUAException is caught here.
     */
    public static VersionInfo[] versionSummary(String clientId, DataRelease ddr, EnvObjectHeader ref, EnvObject object) throws ServiceException {
        try {
            return handleMethodResult(getEnvService(object)
                    .versionSummary(ddr, object.getUid(), CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Fetches one stored version of the object, identified by the object's uid plus cpId and
     * versionId, from the service getEnvService picks for the object's kind.
     */
    public static EnvObject retrieveVersion(String clientId, DataRelease ddr, EnvObjectHeader ref, EnvObject object, long cpId, String versionId) throws ServiceException {
        try {
            return handleMethodResult(getEnvService(object)
                    .retrieveVersion(ddr, object.getUid(), cpId, versionId, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Sends the points to the airblock service's convertClockwise with a default client context;
     * no data release takes part in this call.
     */
    public static String convertClockwise(String clientId, AirblockPoint[] points) throws ServiceException {
        try {
            getCuaClient().getEnvAirblockService()
                    .convertClockwise(points, CuaClientService.createDefaultClientContext(clientId));
            return null;
        } catch (RemoteCUAException ex) {
            // No data release is involved here, so the EnvServiceException is built with null in
            // its place.
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), null);
        }
    }

    /**
     * Asks the airblock service to propose a crisis business id within the data release. The AS,
     * RS and TV variants below differ only in the service they call.
     */
    public static String getProposedCrisisBidForAB(String clientId, DataRelease ddr) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirblockService()
                    .getProposedCrisisBid(ddr, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Proposes a crisis business id through the airspace service.
     */
    public static String getProposedCrisisBidForAS(String clientId, DataRelease ddr) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .getProposedCrisisBid(ddr, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Asks the airspace service to generate restrictions for the object with the given uid inside
     * dmrId. The generation type is passed through and the result arrives as a
     * GenerateRestrictionResult.
     */
    public static GenerateRestrictionResult generateRestrictions(String clientId, DataRelease ddr, String dmrId, String uid, RestrictionGenerationType restrictionGenerationType) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvAirspaceService()
                    .generateRestrictions(ddr, dmrId, uid, restrictionGenerationType, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Proposes a crisis business id through the RS service.
     */
    public static String getProposedCrisisBidForRS(String clientId, DataRelease ddr) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .getProposedCrisisBid(ddr, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Proposes a crisis business id through the TV service.
     */
    public static String getProposedCrisisBidForTV(String clientId, DataRelease ddr) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvTVService()
                    .getProposedCrisisBid(ddr, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Asks the RS service to generate restrictions from the aerodrome identified by uid inside
     * dmrId; unlike generateRestrictions, the result is a ValidationReport.
     */
    public static ValidationReport generateFromAerodrome(String clientId, DataRelease ddr, String dmrId, String uid) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .generateFromAerodrome(ddr, dmrId, uid, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Asks the RS service to align point usage for the object with the given uid inside dmrId,
     * returning a GenerateRestrictionResult.
     */
    public static GenerateRestrictionResult alignPointUsage(String clientId, DataRelease ddr, String dmrId, String uid) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getEnvRSService()
                    .alignPointUsage(ddr, dmrId, uid, CuaClientService.createDefaultClientContext(clientId)));
        } catch (RemoteCUAException ex) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(ex), ddr);
        }
    }

    /**
     * Generic pass-through to the parent-package helper; every remote wrapper here routes its
     * MethodResult through it, so how a failed result surfaces is decided there. T follows the
     * argument's type parameter: a MethodResult<ValidationReport> yields a ValidationReport.
     */
    public static <T> T handleMethodResult(MethodResult<T> result) {
        return selveria.cfmu.chmi.task.CuaServiceProvider.handleMethodResult(result);
    }

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private CuaServiceProvider() {
    }

}
