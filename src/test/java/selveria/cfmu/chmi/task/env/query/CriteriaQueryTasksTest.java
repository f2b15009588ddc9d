/*
 * Tests the criteria query tasks of every ENV object type against a fresh server with DMR1. Each
 * test seeds objects with create, builds query parameters with a reference period and an id
 * pattern, runs the task, and inspects the recorded show, plot, edition and message calls. As the
 * tests use them, the first trailing constructor flag opens a single result for edition, the
 * second shows results in a table, and the third plots them on the map. For aerodromes a true
 * fourth flag opens the edition with no DMR.
 */
package selveria.cfmu.chmi.task.env.query;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.query.ab.AbCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.ac.AcCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.ad.AdCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.as.AsCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.az.AzCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.fw.FwCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.pt.PtCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.rg.RgCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.rl.RlCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.rs.RsCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.rt.RtCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.tv.TvCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.ut.UtCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.query.vs.VsCriteriaQueryTask;
import selveria.cfmu.chmi.task.env.util.QueryPatternEncoder;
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
import selveria.cfmu.cua.domain.env.fw.Flow;
import selveria.cfmu.cua.domain.env.fw.FwQueryParameters;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PointState;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroup;
import selveria.cfmu.cua.domain.env.rg.RgQueryParameters;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;
import selveria.cfmu.cua.domain.env.rs.AerodromeFlightRuleRestriction;
import selveria.cfmu.cua.domain.env.rs.RsQueryParameters;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.tv.TrafficVolume;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;
import selveria.cfmu.cua.domain.env.ut.Unit;
import selveria.cfmu.cua.domain.env.ut.UtQueryParameters;
import selveria.cfmu.cua.domain.env.vs.TrafficVolumeSet;
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.task.ControllerRecorder.create;

class CriteriaQueryTasksTest {

    /**
     * Three comma-separated patterns are passed through the shared encoder before use. Of the
     * seeded ids, only EBBR, EBCI and LFPG must match, and EBBR, matched by two patterns, must
     * appear once.
     */
    private static final String PATTERN = QueryPatternEncoder.sharedInstance.encode("EB*,EBBR,LFPG");
    /**
     * Reference period set on every query. Its start is the time that each show call receives as
     * its fourth argument.
     */
    private final Period period = PeriodHelper.createPeriod(1_000_000L, 2_000_000L);
    /**
     * One recorder serves both the application controller and the map controller, so show and plot
     * calls land in the same log.
     */
    private final ControllerRecorder controller =
            new ControllerRecorder(EnvApplicationControllerStub.class, MapApplicationControllerStub.class);
    private final EnvApplicationControllerStub env = controller.as(EnvApplicationControllerStub.class);
    private final MapApplicationControllerStub map = controller.as(MapApplicationControllerStub.class);
    private final UsageContext context = controller.context();
    private ChmiDataRelease dr;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        dr = ControllerRecorder.newServerWithDmr1();
    }

    /**
     * Sets the shared reference period, then the id pattern through the type's own setter. The
     * setter name differs per type (setBidPattern, setIcaoIdPattern, setIdPattern,
     * setBusinessIdPattern). It returns the same object, so parameters can be built inline in a
     * task constructor.
     */
    private <Q extends QueryParameters> Q params(Q params, BiConsumer<Q, String> pattern, String value) {
        params.setReferencePeriod(period);
        pattern.accept(params, value);
        return params;
    }

    /**
     * Shortcut that uses the encoded PATTERN as the id pattern.
     */
    private <Q extends QueryParameters> Q params(Q params, BiConsumer<Q, String> pattern) {
        return params(params, pattern, PATTERN);
    }

    /**
     * Sorted business ids of a recorded header list, so assertions don't depend on the order the
     * results came back in.
     */
    private static List<String> bids(Object headers) {
        return ((List<?>) headers).stream().map(h -> ((EnvObjectHeader) h).getBusinessId()).sorted().toList();
    }

    /** Creates four objects of a type, runs its query on PATTERN and checks what it showed. */
    private void assertShows(Supplier<? extends EnvObject> type, AbstractTask<?> task, String show) throws ServiceException {
        // Two ids start with EB and two with LF. LFPO matches none of the patterns and must stay
        // out of the result.
        for (String bid : List.of("EBBR", "EBCI", "LFPG", "LFPO")) {
            create(type.get(), bid);
        }
        // Only the first call to the named show method is checked. Its arguments are read as data
        // release, headers and reference time at positions 1 to 3.
        task.run();
        Object[] call = controller.callsTo(show).get(0);
        // show doubles as the assertion message, so a failure names the type whose query went
        // wrong.
        assertEquals(List.of("EBBR", "EBCI", "LFPG"), bids(call[2]), show);
        assertSame(dr, call[1]);
        assertEquals(period.getStart(), call[3]);
    }

    @Test
    void eachTypeShowsTheUnionOfItsCommaSeparatedPatterns() throws ServiceException {
        // Each of the fourteen types has its own show method name. So get(0) in assertShows reads
        // this type's call, even though all runs share one recorder and one server.
        assertShows(Airblock::new, new AbCriteriaQueryTask<>(context, env, map,
                params(new AbQueryParameters(), AbQueryParameters::setBidPattern), false, true, false), "showABResults");
        assertShows(AircraftType::new, new AcCriteriaQueryTask<>(context, env, map,
                params(new AcQueryParameters(), AcQueryParameters::setIcaoIdPattern), false, true, false), "showACResults");
        // Aerodrome, point and unit tasks take a fourth flag, left false here. The others take
        // three.
        assertShows(Aerodrome::new, new AdCriteriaQueryTask<>(context, env, map,
                params(new AdQueryParameters(), AdQueryParameters::setIcaoIdPattern), false, true, false, false), "showADResults");
        assertShows(Airspace::new, new AsCriteriaQueryTask<>(context, env, map,
                params(new AsQueryParameters(), AsQueryParameters::setIdPattern), false, true, false), "showASResults");
        assertShows(AerodromeSet::new, new AzCriteriaQueryTask<>(context, env, map,
                params(new AzQueryParameters(), AzQueryParameters::setIdPattern), false, true, false), "showAZResults");
        assertShows(Flow::new, new FwCriteriaQueryTask<>(context, env, map,
                params(new FwQueryParameters(), FwQueryParameters::setIdPattern), false, true, false), "showFWResults");
        assertShows(Point::new, new PtCriteriaQueryTask<>(context, env, map,
                params(new PtQueryParameters(), PtQueryParameters::setBidPattern), false, true, false, false), "showPTResults");
        assertShows(RestrictionGroup::new, new RgCriteriaQueryTask(context, env, map,
                params(new RgQueryParameters(), RgQueryParameters::setIdPattern), false, true, false), "showRGResults");
        assertShows(ReferenceLocation::new, new RlCriteriaQueryTask<>(context, env, map,
                params(new RlQueryParameters(), RlQueryParameters::setIdPattern), false, true, false), "showRLResults");
        assertShows(AerodromeFlightRuleRestriction::new, new RsCriteriaQueryTask<>(context, env, map,
                params(new RsQueryParameters(), RsQueryParameters::setIdPattern), false, true, false), "showRSResults");
        assertShows(Route::new, new RtCriteriaQueryTask<>(context, env, map,
                params(new RtQueryParameters(), RtQueryParameters::setBusinessIdPattern), false, true, false), "showRTResults");
        assertShows(TrafficVolume::new, new TvCriteriaQueryTask<>(context, env, map,
                params(new TvQueryParameters(), TvQueryParameters::setIdPattern), false, true, false), "showTVResults");
        assertShows(Unit::new, new UtCriteriaQueryTask<>(context, env, map,
                params(new UtQueryParameters(), UtQueryParameters::setIdPattern), false, true, false, false), "showUTResults");
        assertShows(TrafficVolumeSet::new, new VsCriteriaQueryTask<>(context, env, map,
                params(new VsQueryParameters(), VsQueryParameters::setBusinessIdPattern), false, true, false), "showVSResults");
    }

    @Test
    void noMatchIsToldToTheUser() throws ServiceException {
        // Only A320 exists, so B7% matches nothing.
        create(new AircraftType(), "A320");
        // Table display and plotting are both requested. The empty result must still end in the
        // info message with neither call.
        AcCriteriaQueryTask<?> task = new AcCriteriaQueryTask<>(context, env, map,
                params(new AcQueryParameters(), AcQueryParameters::setIcaoIdPattern, "B7%"), false, true, true);
        task.run();
        assertEquals(List.of("INFO: No results were returned by the query"), controller.messages());
        assertTrue(controller.callsTo("showACResults").isEmpty());
        assertTrue(controller.callsTo("plot").isEmpty());
    }

    @Test
    void onlyTheObjectsInForceDuringTheReferencePeriodAreShown() throws ServiceException {
        // day is the number of milliseconds in a day. d0 lies 1000 days on, so the negative
        // offsets below still give positive times (d0 - 300 days = 700 days).
        long day = 24L * 60 * 60 * 1000;
        long d0 = 1_000 * day;
        // Each point gets one state valid from the first offset to the second: PT0 covers days 0
        // to 400, PT100 days 100 to 400, PT-300 days -300 to -100. The bid embeds the start
        // offset.
        for (long[] validity : new long[][] {{0, 400}, {100, 400}, {-300, -100}}) {
            PointState state = new PointState();
            state.setPeriod(PeriodHelper.createPeriod(d0 + validity[0] * day, d0 + validity[1] * day));
            Point point = new Point();
            point.setStates(new PointState[] {state});
            create(point, "PT" + validity[0]);
        }
        // Days 0 to 28 overlap only PT0, and days 120 to 148 overlap PT0 and PT100. PT-300 ended
        // before both queries.
        for (long[] query : new long[][] {{0, 28}, {120, 148}}) {
            // params sets the shared period first, so the next line must run after it to replace
            // that period with this query's window.
            PtQueryParameters params = params(new PtQueryParameters(), PtQueryParameters::setBidPattern, "PT%");
            params.setReferencePeriod(PeriodHelper.createPeriod(d0 + query[0] * day, d0 + query[1] * day));
            // The two runs record two showPTResults calls in order, read below as get(0) and
            // get(1).
            new PtCriteriaQueryTask<>(context, env, map, params, false, true, false, false).run();
        }
        assertEquals(List.of("PT0"), bids(controller.callsTo("showPTResults").get(0)[2]));
        assertEquals(List.of("PT0", "PT100"), bids(controller.callsTo("showPTResults").get(1)[2]));
    }

    @Test
    void theResultsArePlottedForTheQueryPeriodAndARouteQueryMovesTheMapThere() throws ServiceException {
        // One airspace and one route. The pattern EB% finds the airspace.
        create(new Airspace(), "EBBU");
        create(new Route(), "UL607");
        // A second recorder is returned by getMapComponent, so calls on the map component are
        // logged apart in mapView.
        ControllerRecorder mapView = new ControllerRecorder(MapApplicationControllerStub.MapComponent.class);
        controller.answer("getMapComponent", mapView.as(MapApplicationControllerStub.MapComponent.class));

        // Flags false, false, true: no edition and no table, only a plot.
        new AsCriteriaQueryTask<>(context, env, map, params(new AsQueryParameters(), AsQueryParameters::setIdPattern, "EB%"),
                false, false, true).run();
        // The route query gets a null pattern and still plots UL607, the only route seeded.
        new RtCriteriaQueryTask<>(context, env, map, params(new RtQueryParameters(), RtQueryParameters::setBusinessIdPattern, null),
                false, false, true).run();

        List<Object[]> plots = controller.callsTo("plot");
        assertEquals(List.of("EBBU"), bids(plots.get(0)[1]));
        assertEquals(List.of("UL607"), bids(plots.get(1)[1]));
        // The plot receives the very period object set on the parameters.
        assertSame(period, plots.get(0)[3]);
        assertTrue(controller.callsTo("showASResults").isEmpty());
        // The map component's first setTime call takes the period's start and the period itself.
        assertEquals(List.of(period.getStart(), period), List.of(mapView.callsTo("setTime").get(0)));
    }

    @Test
    void theSingleResultIsOpenedForEditionInTheChosenDmrOrEmbeddedInNes() throws ServiceException {
        // Two aerodromes exist, but the exact pattern EBBR yields one result, which is what allows
        // opening it for edition.
        String uid = create(new Aerodrome(), "EBBR");
        create(new Aerodrome(), "LFPG");
        AdQueryParameters ebbr = params(new AdQueryParameters(), AdQueryParameters::setIcaoIdPattern, "EBBR");

        // First flag true asks for edition of the single result. The edition call carries DMR1 and
        // the header with the seeded uid.
        new AdCriteriaQueryTask<>(context, env, map, ebbr, true, true, false, false).run();
        Object[] edition = controller.callsTo("launchEdition").get(0);
        assertEquals("DMR1", edition[2]);
        assertEquals(uid, ((EnvObjectHeader) edition[3]).getUid());

        // With the last flag true the edition opens with a null DMR. Over the two runs selectDmr
        // is called only once.
        new AdCriteriaQueryTask<>(context, env, map, ebbr, true, true, false, true).run();
        assertNull(controller.callsTo("launchEdition").get(1)[2]);
        assertEquals(1, controller.callsTo("selectDmr").size());

        // Answering null to the DMR choice cancels the task before any edition, so the count stays
        // at two.
        controller.answer("selectDmr", null);
        AdCriteriaQueryTask<?> noDmr = new AdCriteriaQueryTask<>(context, env, map, ebbr, true, true, false, false);
        noDmr.run();
        assertEquals(TaskStatus.CANCELLED, noDmr.getStatus());
        assertEquals(2, controller.callsTo("launchEdition").size());
    }

    @Test
    void severalResultsAreNotOpenedForEdition() throws ServiceException {
        // FLOW% matches both flows. With edition requested, the task ends in ERROR with the
        // message below instead of picking one.
        create(new Flow(), "FLOW1");
        create(new Flow(), "FLOW2");
        FwCriteriaQueryTask<?> task = new FwCriteriaQueryTask<>(context, env, map,
                params(new FwQueryParameters(), FwQueryParameters::setIdPattern, "FLOW%"), true, true, false);
        task.run();
        assertEquals(TaskStatus.ERROR, task.getStatus());
        assertEquals("Multiple results have been returned, please be more specific or retrieve by Display first",
                task.getStatusMessage());
        assertTrue(controller.callsTo("launchEdition").isEmpty());
    }
}
