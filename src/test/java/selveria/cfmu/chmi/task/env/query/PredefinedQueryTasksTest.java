/*
 * Tests the predefined queries that relate one object to others. These are the airspaces holding
 * an aerodrome, point or route, the composition of an airspace, and the volumes of a traffic
 * volume set. Each test opens a server, makes it the current data release and creates DMR1.
 * Objects are stored through CuaServiceProvider, and the headers built from the returned uids are
 * kept. Airspaces that hold objects are Sector instances whose held array lists those headers.
 * Each run records a displayPredefinedQueryResults call, checked through shown, and a plot call
 * when its last flag asks for one.
 */
package selveria.cfmu.chmi.task.env.query;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.AdQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.AsQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.PtQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.RtQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.VsQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.task.env.query.ad.AdLocatedInQueryTask;
import selveria.cfmu.chmi.task.env.query.as.AsCompositionQueryTask;
import selveria.cfmu.chmi.task.env.query.as.AsPredefinedQueryTask;
import selveria.cfmu.chmi.task.env.query.pt.PtLocatedInQueryTask;
import selveria.cfmu.chmi.task.env.query.rt.RtLocatedInQueryTask;
import selveria.cfmu.chmi.task.env.query.vs.VsDetailsQueryTask;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.as.AsCompositionQueryParameters;
import selveria.cfmu.cua.domain.env.as.AsGeoLocatedInQueryParameters;
import selveria.cfmu.cua.domain.env.as.AsQueryParameters;
import selveria.cfmu.cua.domain.env.common.LocatedInQueryParameters;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSetState;
import selveria.cfmu.cua.domain.env.vs.VsDetailsQueryParameters;
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class PredefinedQueryTasksTest {

    /**
     * Client name used for every service call, so the DMR and all objects belong to it.
     */
    private static final String CLIENT = "tester";
    /**
     * Reference period and time; time lies inside the period. Located-in and composition results
     * must report time, while the geo and details results report the period's start.
     */
    private final Period period = PeriodHelper.createPeriod(1_000_000L, 2_000_000L);
    private final DateTime time = new DateTime(1_500_000L);
    private final ControllerRecorder controller = new ControllerRecorder(EnvApplicationControllerStub.class,
            MapApplicationControllerStub.class, AdQueryControllerStub.class, AsQueryControllerStub.class,
            PtQueryControllerStub.class, RtQueryControllerStub.class, VsQueryControllerStub.class);
    private final EnvApplicationControllerStub env = controller.as(EnvApplicationControllerStub.class);
    private final MapApplicationControllerStub map = controller.as(MapApplicationControllerStub.class);
    private final UsageContext context = controller.context();
    private ChmiDataRelease dr;

    /** An airspace that names the objects it holds: the data the stand-in answers located-in queries from. */
    static class Sector extends Airspace {
        /**
         * Headers of the objects this airspace holds, set by sector before the airspace is stored.
         */
        EnvObjectHeader[] held;
    }

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        // The server is opened without a DMR. The next two lines make it the controller's current
        // data release and create DMR1, where every create below stores.
        dr = ControllerRecorder.newServer();
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(dr, null);
        ProcessCuaServiceProvider.create(CLIENT, "DMR1", "first");
    }

    /**
     * Stores the object in DMR1 under its business id. It returns a header built from the returned
     * uid with the type the caller names, which must match the object's class.
     */
    private EnvObjectHeader create(EnvObject object, String bid, EnvObjectType type) throws ServiceException {
        object.setBid(bid);
        return EnvTaskHelper.createEnvObjectHeader(CuaServiceProvider.create(CLIENT, dr.getCuaDataRelease(), "DMR1", object).getUid(), type, bid);
    }

    /**
     * Stores a Sector holding the given headers; zero, one or several are allowed.
     */
    private EnvObjectHeader sector(String bid, EnvObjectHeader... held) throws ServiceException {
        Sector sector = new Sector();
        sector.held = held;
        return create(sector, bid, EnvObjectType.AIRSPACE);
    }

    /**
     * Sorted business ids of a recorded header list, so the order of results doesn't matter.
     */
    private static List<String> bids(Object headers) {
        return ((List<?>) headers).stream().map(h -> ((EnvObjectHeader) h).getBusinessId()).sorted().toList();
    }

    /** The selection and the results of the n-th predefined query shown, checked against the reference time. */
    private Object[] shown(int n, DateTime referenceTime) {
        // Arguments of the n-th call: reference time at 2, queried object's header at 3, related
        // headers at 4.
        Object[] call = controller.callsTo("displayPredefinedQueryResults").get(n);
        assertEquals(referenceTime, call[2]);
        // Returned as business id and sorted related ids, so a test compares it in one equals.
        return new Object[] {((EnvObjectHeader) call[3]).getBusinessId(), bids(call[4])};
    }

    @Test
    void theAirspacesHoldingAnAerodromeAPointOrARouteAreWhereItIsLocated() throws ServiceException {
        EnvObjectHeader aerodrome = create(new Aerodrome(), "EBBR", EnvObjectType.AERODROME);
        EnvObjectHeader point = create(new Point(), "KOK", EnvObjectType.POINT);
        EnvObjectHeader route = create(new Route(), "UL607", EnvObjectType.ROUTE);
        // EBBUHI holds all three objects and EBBULO only the point. So KOK is located in both,
        // while EBBR and UL607 are located only in EBBUHI.
        sector("EBBUHI", aerodrome, point, route);
        sector("EBBULO", point);
        LocatedInQueryParameters locatedIn = new LocatedInQueryParameters();
        locatedIn.setReferenceTime(time);
        locatedIn.setReferencePeriod(period);
        AdQueryParameters ad = new AdQueryParameters();
        ad.setIcaoIdPattern("EBBR");
        PtQueryParameters pt = new PtQueryParameters();
        pt.setBidPattern("KOK");
        RtQueryParameters rt = new RtQueryParameters();
        rt.setBusinessIdPattern("UL607");

        // Only the aerodrome query runs with its last flag true. The first plot call lists EBBUHI
        // alone and carries the located-in period.
        new AdLocatedInQueryTask(context, env, map, ad, locatedIn, true, true).run();
        new PtLocatedInQueryTask(context, env, map, pt, locatedIn, true, false).run();
        new RtLocatedInQueryTask(context, env, map, rt, locatedIn, true, false).run();

        assertEquals(List.of("EBBR", List.of("EBBUHI")), List.of(shown(0, time)));
        assertEquals(List.of("KOK", List.of("EBBUHI", "EBBULO")), List.of(shown(1, time)));
        assertEquals(List.of("UL607", List.of("EBBUHI")), List.of(shown(2, time)));
        assertEquals(List.of("EBBUHI"), bids(controller.callsTo("plot").get(0)[1]));
        assertSame(period, controller.callsTo("plot").get(0)[3]);
    }

    @Test
    void theCompositionOfAnAirspaceIsTheAirspacesHoldingItAndThePredefinedQueryWhatItHolds() throws ServiceException {
        // EBBUE1 is a plain airspace, held by the sector EBBUALL.
        EnvObjectHeader elementary = create(new Airspace(), "EBBUE1", EnvObjectType.AIRSPACE);
        sector("EBBUALL", elementary);
        AsCompositionQueryParameters composition = new AsCompositionQueryParameters();
        composition.setReferenceTime(time);
        AsGeoLocatedInQueryParameters geo = new AsGeoLocatedInQueryParameters();
        geo.setReferencePeriod(period);
        AsQueryParameters e1 = new AsQueryParameters();
        e1.setIdPattern("EBBUE1");
        AsQueryParameters all = new AsQueryParameters();
        all.setIdPattern("EBBUALL");

        // The same held list is read both ways. The composition of EBBUE1 gives the airspace
        // holding it, and the predefined geo query on EBBUALL gives what it holds.
        new AsCompositionQueryTask(context, env, map, e1, composition, true, false).run();
        new AsPredefinedQueryTask(context, env, map, all, geo, true, false).run();

        assertEquals(List.of("EBBUE1", List.of("EBBUALL")), List.of(shown(0, time)));
        // The geo parameters carry only a period, so the reference time shown is its start.
        assertEquals(List.of("EBBUALL", List.of("EBBUE1")), List.of(shown(1, period.getStart())));
    }

    @Test
    void theDetailsOfATrafficVolumeSetAreItsVolumes() throws ServiceException {
        // The set's only state lists the two volume headers that the details query must return.
        TrafficVolumeSetState state = new TrafficVolumeSetState();
        state.setTrafficVolumes(new TrafficVolumeHeader[] {
            (TrafficVolumeHeader) create(new TrafficVolume(), "TV1", EnvObjectType.TRAFFIC_VOLUME),
            (TrafficVolumeHeader) create(new TrafficVolume(), "TV2", EnvObjectType.TRAFFIC_VOLUME)});
        TrafficVolumeSet set = new TrafficVolumeSet();
        set.setStates(new TrafficVolumeSetState[] {state});
        create(set, "SET1", EnvObjectType.TRAFFIC_VOLUME_SET);
        VsQueryParameters query = new VsQueryParameters();
        // SET% matches only SET1.
        query.setBusinessIdPattern("SET%");
        VsDetailsQueryParameters details = new VsDetailsQueryParameters();
        details.setReferencePeriod(period);

        // Last flag true, so the two volumes are also plotted.
        new VsDetailsQueryTask(context, env, map, query, details, true, true).run();

        assertEquals(List.of("SET1", List.of("TV1", "TV2")), List.of(shown(0, period.getStart())));
        assertEquals(List.of("TV1", "TV2"), bids(controller.callsTo("plot").get(0)[1]));
    }
}
