/*
 * Tests the where-used query tasks by storing environment objects on a new server, running a task
 * whose controllers all record into one ControllerRecorder, and then reading the recorded calls to
 * see what was shown, plotted or asked of the user. Objects are linked by putting a header of the
 * queried object inside a traffic volume set state, so the set is the object the query should
 * report as its user. The shared whereUsed parameters get the fixed reference period before each
 * test, and the plot check expects that same instance to reach the map.
 */
package selveria.cfmu.chmi.task.env.query;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.AbQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.AcQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.AdQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.AsQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.AzQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.FwQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.PtQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.RlQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.RsQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.RtQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.TvQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.UtQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.query.ab.AbWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.ac.AcWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.ad.AdWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.as.AsWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.az.AzWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.fw.FwWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.pt.PtWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.rl.RlWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.rs.RsWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.rt.RtWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.tv.TvWhereUsedQueryTask;
import selveria.cfmu.chmi.task.env.query.ut.UtWhereUsedQueryTask;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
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
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;
import selveria.cfmu.cua.domain.env.fw.Flow;
import selveria.cfmu.cua.domain.env.fw.FwQueryParameters;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;
import selveria.cfmu.cua.domain.env.rs.HSRestriction;
import selveria.cfmu.cua.domain.env.rs.RsQueryParameters;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;
import selveria.cfmu.cua.domain.env.ut.Unit;
import selveria.cfmu.cua.domain.env.ut.UtQueryParameters;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSetState;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.task.ControllerRecorder.create;

class WhereUsedQueryTasksTest {

    /**
     * Reference period from 1,000,000 ms to 2,000,000 ms; the first test uses assertSame on it, so
     * the task must hand this exact instance to plot rather than an equal one.
     */
    private final Period period = PeriodHelper.createPeriod(1_000_000L, 2_000_000L);
    /**
     * One instance is passed to every task in a test, including all twelve factories of the
     * all-types test, so its reference period must be set before any task is built.
     */
    private final WhereUsedQueryParameters whereUsed = new WhereUsedQueryParameters();
    /**
     * Lists only the Ad, Pt and Tv query stubs next to the application and map stubs, which covers
     * the task types the first three tests run; the all-types test builds its own recorder with
     * every query stub.
     */
    private final ControllerRecorder controller = new ControllerRecorder(EnvApplicationControllerStub.class,
            MapApplicationControllerStub.class, AdQueryControllerStub.class, PtQueryControllerStub.class, TvQueryControllerStub.class);
    /**
     * env and map are views of the same recorder, so calls made through either one are read back
     * together through controller.callsTo.
     */
    private final EnvApplicationControllerStub env = controller.as(EnvApplicationControllerStub.class);
    private final MapApplicationControllerStub map = controller.as(MapApplicationControllerStub.class);
    private ChmiDataRelease dr;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        // Starts each test on a new server, so objects stored by one test, such as KOK, KOL or the
        // many OBJ objects, are not matched by the queries of another.
        dr = ControllerRecorder.newServerWithDmr1();
        // Runs after the field initialisers and before the test body, so each task sees a
        // reference period on whereUsed.
        whereUsed.setReferencePeriod(period);
    }

    /**
     * Recorded call arguments come back as plain Objects, so the list is cast here and each
     * element read as an EnvObjectHeader. Sorting the business ids makes the check independent of
     * server order, e.g. headers for KOL and KOK give [KOK, KOL], which equals List.of("KOK",
     * "KOL").
     */
    private static List<String> bids(Object headers) {
        return ((List<?>) headers).stream().map(h -> ((EnvObjectHeader) h).getBusinessId()).sorted().toList();
    }

    @Test
    void theObjectsUsingTheOnlyMatchAreShownAndPlotted() throws ServiceException {
        // create stores the object under the given business id and returns its uid, which is what
        // the headers built below refer to.
        String volume = create(new TrafficVolume(), "EBBUTV");
        TrafficVolumeSetState state = new TrafficVolumeSetState();
        // The set state points at the volume through a header carrying the stored uid, which makes
        // EBBUSET the only object using EBBUTV.
        state.setTrafficVolumes(new TrafficVolumeHeader[] {EnvTaskHelper.createEnvObjectHeader(volume, EnvObjectType.TRAFFIC_VOLUME, "EBBUTV")});
        TrafficVolumeSet set = new TrafficVolumeSet();
        set.setStates(new TrafficVolumeSetState[] {state});
        create(set, "EBBUSET");
        TvQueryParameters query = new TvQueryParameters();
        query.setIdPattern("EBBUTV");

        new TvWhereUsedQueryTask(controller.context(), env, map, query, whereUsed, true, true).run();

        // In the display call, argument 2 is the header of the queried object and argument 3 the
        // list of objects that use it.
        Object[] shown = controller.callsTo("displayWhereUsedQueryResults").get(0);
        assertEquals(volume, ((EnvObjectHeader) shown[2]).getUid());
        assertEquals(List.of("EBBUSET"), bids(shown[3]));
        // In the plot call, argument 1 holds the users to draw and argument 3 the period they are
        // drawn for.
        assertEquals(List.of("EBBUSET"), bids(controller.callsTo("plot").get(0)[1]));
        assertSame(period, controller.callsTo("plot").get(0)[3]);
        // A single match goes straight to the results, so the user is never asked to choose.
        assertTrue(controller.callsTo("selectAmongMultipleResults").isEmpty());
    }

    @Test
    void theUserPicksOneOfSeveralMatchesOrCancels() throws ServiceException {
        // KOK and KOL both match the pattern KO%, but only KOL is referenced, by the reference
        // location KOL_RL.
        create(new Point(), "KOK");
        String kol = create(new Point(), "KOL");
        ReferenceLocation location = new ReferenceLocation();
        location.setId(EnvTaskHelper.createEnvObjectHeader(kol, EnvObjectType.POINT, "KOL"));
        create(location, "KOL_RL");
        PtQueryParameters query = new PtQueryParameters();
        query.setBidPattern("KO%");
        // Scripts the user's choice: when the task asks which match to use, the recorder returns
        // the KOL header.
        controller.answer("selectAmongMultipleResults", EnvTaskHelper.createEnvObjectHeader(kol, EnvObjectType.POINT, "KOL"));

        new PtWhereUsedQueryTask(controller.context(), env, map, query, whereUsed, true, false).run();

        // Both matches are offered to the user, and only the users of the chosen KOL are then
        // displayed.
        assertEquals(List.of("KOK", "KOL"), bids(controller.callsTo("selectAmongMultipleResults").get(0)[0]));
        assertEquals(List.of("KOL_RL"), bids(controller.callsTo("displayWhereUsedQueryResults").get(0)[3]));

        // A null answer stands for the user closing the choice without picking anything.
        controller.answer("selectAmongMultipleResults", null);
        PtWhereUsedQueryTask cancelled = new PtWhereUsedQueryTask(controller.context(), env, map, query, whereUsed, true, false);
        cancelled.run();
        assertEquals(TaskStatus.CANCELLED, cancelled.getStatus());
        // The recorder keeps the calls from both runs, so a count still at one shows that the
        // cancelled run displayed nothing.
        assertEquals(1, controller.callsTo("displayWhereUsedQueryResults").size());
    }

    @Test
    void anUnusedObjectGivesNoResult() throws ServiceException {
        // Nothing refers to EBBR, so its where-used query finds no users.
        create(new Aerodrome(), "EBBR");
        AdQueryParameters query = new AdQueryParameters();
        query.setIcaoIdPattern("EBBR");

        new AdWhereUsedQueryTask(controller.context(), env, map, query, whereUsed, true, true).run();

        // The only recorded message is the info text, and no result window is opened.
        assertEquals(List.of("INFO: No results were returned by the query"), controller.messages());
        assertTrue(controller.callsTo("displayWhereUsedQueryResults").isEmpty());
    }

    /** Makes the where-used task of one type for a query. */
    private interface WhereUsedTask {
        /**
         * Lets the table below hold one factory per object type, each casting the shared
         * QueryParameters to its own parameter class.
         */
        AbstractTask<?> of(UsageContext context, QueryParameters query);
    }

    @Test
    void theWhereUsedQueryOfEveryTypeListsTheSetHoldingItsObject() throws ServiceException {
        // A separate recorder that lists every query stub, since this test runs a where-used task
        // for each of the twelve types.
        ControllerRecorder all = new ControllerRecorder(EnvApplicationControllerStub.class, MapApplicationControllerStub.class,
                AbQueryControllerStub.class, AcQueryControllerStub.class, AdQueryControllerStub.class, AsQueryControllerStub.class,
                AzQueryControllerStub.class, FwQueryControllerStub.class, PtQueryControllerStub.class, RlQueryControllerStub.class,
                RsQueryControllerStub.class, RtQueryControllerStub.class, TvQueryControllerStub.class, UtQueryControllerStub.class);
        EnvApplicationControllerStub allEnv = all.as(EnvApplicationControllerStub.class);
        MapApplicationControllerStub allMap = all.as(MapApplicationControllerStub.class);
        AbQueryParameters ab = new AbQueryParameters();
        ab.setBidPattern("OBJ");
        AcQueryParameters ac = new AcQueryParameters();
        ac.setIcaoIdPattern("OBJ");
        AdQueryParameters ad = new AdQueryParameters();
        ad.setIcaoIdPattern("OBJ");
        AsQueryParameters as = new AsQueryParameters();
        as.setIdPattern("OBJ");
        AzQueryParameters az = new AzQueryParameters();
        az.setIdPattern("OBJ");
        FwQueryParameters fw = new FwQueryParameters();
        fw.setIdPattern("OBJ");
        PtQueryParameters pt = new PtQueryParameters();
        pt.setBidPattern("OBJ");
        RlQueryParameters rl = new RlQueryParameters();
        rl.setIdPattern("OBJ");
        RsQueryParameters rs = new RsQueryParameters();
        rs.setIdPattern("OBJ");
        RtQueryParameters rt = new RtQueryParameters();
        rt.setBusinessIdPattern("OBJ");
        TvQueryParameters tv = new TvQueryParameters();
        tv.setIdPattern("OBJ");
        UtQueryParameters ut = new UtQueryParameters();
        ut.setIdPattern("OBJ");
        // Each row holds a new object, its header type, a query matching the business id OBJ and
        // the factory for its task; the pattern setter differs by type (bid, ICAO id, id or
        // business id), so each query is built by hand above.
        Object[][] types = {
            {new Airblock(), EnvObjectType.AIRBLOCK, ab, (WhereUsedTask) (c, q) -> new AbWhereUsedQueryTask(c, allEnv, allMap, (AbQueryParameters) q, whereUsed, true, false)},
            {new AircraftType(), EnvObjectType.AIRCRAFT, ac, (WhereUsedTask) (c, q) -> new AcWhereUsedQueryTask(c, allEnv, allMap, (AcQueryParameters) q, whereUsed, true, false)},
            {new Aerodrome(), EnvObjectType.AERODROME, ad, (WhereUsedTask) (c, q) -> new AdWhereUsedQueryTask(c, allEnv, allMap, (AdQueryParameters) q, whereUsed, true, false)},
            {new Airspace(), EnvObjectType.AIRSPACE, as, (WhereUsedTask) (c, q) -> new AsWhereUsedQueryTask(c, allEnv, allMap, (AsQueryParameters) q, whereUsed, true, false)},
            {new AerodromeSet(), EnvObjectType.AERODROME_SET, az, (WhereUsedTask) (c, q) -> new AzWhereUsedQueryTask(c, allEnv, allMap, (AzQueryParameters) q, whereUsed, true, false)},
            {new Flow(), EnvObjectType.FLOW, fw, (WhereUsedTask) (c, q) -> new FwWhereUsedQueryTask(c, allEnv, allMap, (FwQueryParameters) q, whereUsed, true, false)},
            {new Point(), EnvObjectType.POINT, pt, (WhereUsedTask) (c, q) -> new PtWhereUsedQueryTask(c, allEnv, allMap, (PtQueryParameters) q, whereUsed, true, false)},
            {new ReferenceLocation(), EnvObjectType.REFERENCE_LOCATION, rl, (WhereUsedTask) (c, q) -> new RlWhereUsedQueryTask(c, allEnv, allMap, (RlQueryParameters) q, whereUsed, true, false)},
            {new HSRestriction(), EnvObjectType.RESTRICTION, rs, (WhereUsedTask) (c, q) -> new RsWhereUsedQueryTask(c, allEnv, allMap, (RsQueryParameters) q, whereUsed, true, false)},
            {new Route(), EnvObjectType.ROUTE, rt, (WhereUsedTask) (c, q) -> new RtWhereUsedQueryTask(c, allEnv, allMap, (RtQueryParameters) q, whereUsed, true, false)},
            {new TrafficVolume(), EnvObjectType.TRAFFIC_VOLUME, tv, (WhereUsedTask) (c, q) -> new TvWhereUsedQueryTask(c, allEnv, allMap, (TvQueryParameters) q, whereUsed, true, false)},
            {new Unit(), EnvObjectType.UNIT, ut, (WhereUsedTask) (c, q) -> new UtWhereUsedQueryTask(c, allEnv, allMap, (UtQueryParameters) q, whereUsed, true, false)}};
        // Every iteration records into the same recorder, so index i picks the display call of
        // this iteration, and each earlier run must have recorded exactly one display call for the
        // indexes to line up.
        for (int i = 0; i < types.length; i++) {
            Object[] type = types[i];
            // Every type's object gets the same business id OBJ, so earlier iterations leave
            // objects of other types with that id on the server.
            String uid = create((EnvObject) type[0], "OBJ");
            TrafficVolumeSetState state = new TrafficVolumeSetState();
            // The traffic volume set state here holds a header of whatever type the row names, not
            // only traffic volumes.
            state.setTrafficVolumes(new EnvObjectHeader[] {EnvTaskHelper.createEnvObjectHeader(uid, (EnvObjectType) type[1], "OBJ")});
            TrafficVolumeSet set = new TrafficVolumeSet();
            set.setStates(new TrafficVolumeSetState[] {state});
            // The set's business id carries the row's type, so each check tells the sets of
            // different iterations apart.
            create(set, "SET_" + type[1]);
            ((QueryParameters) type[2]).setReferencePeriod(period);
            AbstractTask<?> task = ((WhereUsedTask) type[3]).of(all.context(), (QueryParameters) type[2]);
            task.run();
            // On failure, the message shows the task name and the messages the recorder has
            // collected so far.
            assertEquals(TaskStatus.SUCCESS, task.getStatus(), task.getName() + " " + all.messages());
            // Only this iteration's set may be listed, even though the sets from earlier
            // iterations hold other OBJ objects.
            assertEquals(List.of("SET_" + type[1]), bids(all.callsTo("displayWhereUsedQueryResults").get(i)[3]), task.getName());
        }
    }
}
