/*
 * Runs route tasks against a fresh server that holds one route, UM616, and checks what each task
 * passes to the controllers. The ControllerRecorder gives canned answers to controller queries
 * through answer. It records each call, so callsTo returns the argument arrays in call order and
 * messages returns reported messages as "LEVEL: text". Setup stores three points and a route with
 * two states. Every date is an offset from the release date, so the expected lists read as day
 * numbers checked right after run returns.
 */
package selveria.cfmu.chmi.task.env.rt;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.controller.env.query.rt.RouteTrackPortionsDirectionPanelControllerStub;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rs.AbstractRestrictionState;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroup;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroupElement;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroupElementTerminal;
import selveria.cfmu.cua.domain.env.rs.PTRestriction;
import selveria.cfmu.cua.domain.env.rs.PTRestrictionState;
import selveria.cfmu.cua.domain.env.rs.RestrictionHSPTFlowCondition;
import selveria.cfmu.cua.domain.env.rs.TerminalLocationElement;
import selveria.cfmu.cua.domain.env.rt.AbstractRouteState;
import selveria.cfmu.cua.domain.env.rt.CdrExpandResult;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RoutePointRef;
import selveria.cfmu.cua.domain.env.rt.RouteState;
import selveria.cfmu.cua.domain.env.rt.RouteTrackPortion;
import selveria.cfmu.cua.domain.env.rt.VerticalLimitPortion;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class RouteTasksTest {

    /**
     * Milliseconds in one day, the unit of every offset from the release date below.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * Registers the two controller classes these tasks call; the context taken from it is the one
     * every task in this class is built with.
     */
    private final ControllerRecorder controller = new ControllerRecorder(RtEditionControllerStub.class,
            RouteTrackPortionsDirectionPanelControllerStub.class);
    private final UsageContext context = controller.context();
    private ChmiDataRelease dr;
    /** The release date of the operational DR: a Thursday 00:00 UTC, like every AIRAC date. */
    private long release;
    private PointHeader kok;
    private PointHeader nik;
    private PointHeader helen;
    private RouteHeader um616;

    @BeforeEach
    void connectToANewServerWithARoute() throws ServiceException {
        // Each test takes the data release of a newly created server before it stores anything.
        dr = ControllerRecorder.newServer();
        release = dr.getMdr().getReleaseId().getReleaseDate().getTime();
        // The process must exist before store, because every object is created in process "DMR1".
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
        kok = store(new Point(), "KOK", EnvObjectType.POINT);
        nik = store(new Point(), "NIK", EnvObjectType.POINT);
        helen = store(new Point(), "HELEN", EnvObjectType.POINT);
        // KOK NIK HELEN for two days, then KOK NIK from day 3 to day 10
        Route route = new Route();
        // No state covers day 2 to day 3, and the second state drops HELEN, so NIK to HELEN exists
        // only in the first two days while KOK to NIK exists in both states.
        route.setStates(new RouteState[] {state(release, release + 2 * DAY, kok, nik, helen), state(release + 3 * DAY, release + 10 * DAY, kok, nik)});
        um616 = store(route, "UM616", EnvObjectType.ROUTE);
    }

    /**
     * Creates the object in process DMR1 under the given business id and returns a header of the
     * given type holding the uid the server assigned; H is only inferred from the assignment, so
     * it must match the header class built for type, e.g. PointHeader for POINT.
     */
    private <H extends EnvObjectHeader> H store(EnvObject object, String bid, EnvObjectType type) throws ServiceException {
        object.setBid(bid);
        return EnvTaskHelper.createEnvObjectHeader(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", object).getUid(), type, bid);
    }

    /**
     * Builds a state valid over [start, end) whose complete track references the given points in
     * order; with no points the track is an empty array, as the last test uses.
     */
    private static RouteState state(long start, long end, EnvObjectHeader... points) {
        RouteState state = new RouteState();
        state.setPeriod(PeriodHelper.createPeriod(start, end));
        RoutePointRef[] track = new RoutePointRef[points.length];
        for (int i = 0; i < points.length; i++) {
            track[i] = new RoutePointRef();
            track[i].setUid(points[i]);
        }
        state.setCompleteTrack(track);
        return state;
    }

    /** The periods as [start, end) in days (hours after the day when not whole) from the release date. */
    private List<String> days(Period[] periods) {
        List<String> result = new ArrayList<String>();
        for (Period p : periods) {
            // Dividing as double keeps half days: a start of release + DAY / 2 prints as 0.5 and a
            // whole day as 1.0, so an entry reads "0.5-1.0".
            result.add(((p.getStart().getTime() - release) / (double) DAY) + "-" + ((p.getEnd().getTime() - release) / (double) DAY));
        }
        return result;
    }

    @Test
    void aPortionExpandsDayByDayOrWeekByWeekWhereTheRouteHoldsIt() {
        RouteTrackPortion portion = new RouteTrackPortion();
        portion.setFrom(kok);
        portion.setTo(nik);
        // The period starts at noon of day 0 and ends at day 5, crossing the gap between the two
        // route states.
        Period period = PeriodHelper.createPeriod(release + DAY / 2, release + 5 * DAY);
        // The same period is answered for both runs; only the mode answer is replaced before the
        // second run, turning the daily expansion into a weekly one.
        controller.answer("getExpansionPeriod", period).answer("getExpansionMode", true);

        new ExpandRouteTask(context, dr, portion, new VerticalLimitPortion[0], um616).run();
        controller.answer("getExpansionMode", false);
        new ExpandRouteTask(context, dr, portion, new VerticalLimitPortion[0], um616).run();

        // Argument 2 is the CdrExpandResult; the route, the period, the mode and the portion at
        // the other positions are compared together.
        Object[] daily = controller.callsTo("displayExpandedApplicability").get(0);
        assertEquals(List.of(um616, period, true, portion), List.of(daily[0], daily[1], daily[3], daily[4]));
        // Daily pieces are cut at each midnight: 0.5-1.0 and 1.0-2.0 from the first state, nothing
        // from day 2 to 3 where the route has no state, then 3.0-4.0 and 4.0-5.0.
        assertEquals(List.of("0.5-1.0", "1.0-2.0", "3.0-4.0", "4.0-5.0"), days(((CdrExpandResult) daily[2]).getAvailability()));
        // the week starts on the Monday, day 4
        Object[] weekly = controller.callsTo("displayExpandedApplicability").get(1);
        // Weekly, the first state's days merge into 0.5-2.0, but 3.0-4.0 and 4.0-5.0 stay apart
        // because day 4, four days after the Thursday release, opens a new week.
        assertEquals(List.of("0.5-2.0", "3.0-4.0", "4.0-5.0"), days(((CdrExpandResult) weekly[2]).getAvailability()));
    }

    /**
     * Expanding all portions displays the route with each state's track split into point-to-point
     * portions, each carrying its availability within the answered period.
     */
    @Test
    void allPortionsOfTheStatesInThePeriodGetTheirAvailability() {
        Period period = PeriodHelper.createPeriod(release + DAY, release + 5 * DAY);
        controller.answer("getExpansionPeriod", period);

        new ExpandAllPortionsTask(context, dr, um616).run();

        Object[] shown = controller.callsTo("displayExpandAllPortionsResult").get(0);
        // The displayed period is the very instance the controller answered.
        assertSame(period, shown[1]);
        RouteState[] states = ((Route) shown[0]).getStates();
        assertEquals(2, states.length);
        RouteTrackPortion[] portions = states[0].getTrackPortions();
        assertEquals(List.of("KOK", "NIK"), List.of(portions[0].getFrom().getBusinessId(), portions[0].getTo().getBusinessId()));
        // KOK to NIK is available wherever the route holds it in the period, across both states:
        // day 1 to 2 from the first state and day 3 to 5 from the second, clipped at day 5, though
        // it is listed under the first state.
        assertEquals(List.of("1.0-2.0", "3.0-5.0"), days(portions[0].getAvailability()));
        assertEquals(List.of("NIK", "HELEN"), List.of(portions[1].getFrom().getBusinessId(), portions[1].getTo().getBusinessId()));
        // NIK to HELEN exists only in the first state, so only day 1 to 2 remains once the period
        // clips it at day 1.
        assertEquals(List.of("1.0-2.0"), days(portions[1].getAvailability()));
        // The second state's track KOK NIK makes a single portion.
        assertEquals(1, states[1].getTrackPortions().length);
    }

    @Test
    void theEditorGetsItsTrackRefreshedAnAerodromeForItsRunwaysAndTheRestrictionsUsingTheRoute() throws ServiceException {
        AerodromeHeader egll = store(new Aerodrome(), "EGLL", EnvObjectType.AERODROME);
        TerminalLocationElement location = new TerminalLocationElement();
        location.setId(um616);
        LocationConditionGroupElementTerminal element = new LocationConditionGroupElementTerminal();
        element.setTerminalLocation(new TerminalLocationElement[] {location});
        PTRestrictionState rsState = new PTRestrictionState();
        // The route reaches the restriction only through condition, included location, group
        // element and terminal location id, so every level is set for the lookup to find UM616.
        rsState.setCondition(new RestrictionHSPTFlowCondition());
        rsState.getCondition().setIncludedLocation(new LocationConditionGroup());
        rsState.getCondition().getIncludedLocation().setElements(new LocationConditionGroupElement[] {element});
        PTRestriction restriction = new PTRestriction();
        restriction.setStates(new AbstractRestrictionState[] {rsState});
        store(restriction, "RS1", EnvObjectType.RESTRICTION);
        ReferenceLocation referenceLocation = new ReferenceLocation();
        referenceLocation.setId(um616);
        store(referenceLocation, "RL1", EnvObjectType.REFERENCE_LOCATION);

        new RefreshRouteTrackTask(context).run();
        new LoadRunwayForAerodromeTask(context, dr, egll).run();
        // The summary covers the first day after the release date, when the route's first state
        // holds; the business id is passed beside the header.
        new LoadRestrictionForSummaryTask(context, dr, PeriodHelper.createPeriod(release, release + DAY), um616, "UM616").run();

        assertEquals(1, controller.callsTo("refreshRouteTrack").size());
        // The runway extraction receives the stored Aerodrome loaded from the server, not the
        // header, and is identified by its bid.
        assertEquals("EGLL", ((Aerodrome) controller.callsTo("extractRunwayDirectionsFromAerodrome").get(0)[0]).getBid());
        // the reference location uses the route too, but is no restriction
        assertEquals("[RS1]", controller.callsTo("displayRestrictionsForSummary").get(0)[0].toString());
    }

    /**
     * Removing the route first makes the restriction load fail with an error message and status
     * ERROR, rather than showing an empty summary.
     */
    @Test
    void theRestrictionsOfARemovedRouteCannotBeLoaded() throws ServiceException {
        CuaServiceProvider.remove("tester", dr.getCuaDataRelease(), um616);
        LoadRestrictionForSummaryTask task = new LoadRestrictionForSummaryTask(context, dr, PeriodHelper.createPeriod(release, release + DAY), um616, "UM616");

        task.run();

        assertEquals(List.of("ERROR: Object does no longer exist"), controller.messages());
        assertEquals(TaskStatus.ERROR, task.getStatus());
    }

    /** The cell's task as the route editor makes it: the value stored in the cell before the query. */
    private QueryWithinRouteTask query(String query, AbstractRouteState state, EnvObjectHeader stored) {
        // "track", 2 and 1 come back as the first three arguments of completeEdition; overriding
        // getStoredValue lets each test choose what the cell held.
        return new QueryWithinRouteTask(context, dr, "track", 2, 1, query, state) {
            protected EnvObjectHeader getStoredValue() {
                return stored;
            }
        };
    }

    @Test
    void aCellIsCompletedWithThePointOfTheRouteTyped() {
        // The trailing space in "NIK " does not stop it from matching NIK.
        query("NIK ", state(release, release + DAY, kok, nik, helen), null).run();
        query("XX", state(release, release + DAY, kok, nik, helen), null).run();

        // List.of spreads the recorded argument array into its four elements, so the whole
        // completeEdition call is compared at once.
        assertEquals(List.of("track", 2, 1, nik), List.of(controller.callsTo("completeEdition").get(0)));
        // no point of that id: the user chooses among all points of the track (the first here)
        assertEquals(List.of(kok, nik, helen), controller.callsTo("selectAmongMultipleResults").get(0)[0]);
        // The second completion gets KOK, the first entry of the list offered for selection.
        assertSame(kok, controller.callsTo("completeEdition").get(1)[3]);
    }

    @Test
    void aRouteWithoutPointsKeepsTheStoredValue() {
        // An empty track lets no point match, so NIK is reported as an error and the cell is
        // completed with the stored HELEN.
        query("NIK", state(release, release + DAY), helen).run();

        assertEquals(List.of("ERROR: Object NIK does not exist or it is filtered out."), controller.messages());
        assertSame(helen, controller.callsTo("completeEdition").get(0)[3]);
    }
}
