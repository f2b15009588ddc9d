/*
 * Tests the OTS track tasks: editing under a DMR lock, saving new or changed tracks, unlocking
 * with a prompt, deleting a daily activation, validating a typed track, completing point cells,
 * and showing a detail chosen from a list. Setup stores four points and one eastbound track NATA
 * with two daily activations. The track is then removed from its DMR, so every test starts with it
 * unlocked. The lock helper doubles as a probe: its result tells whether a given DMR can still
 * take the track. Scripted answers on the recorder stand in for user choices.
 */
package selveria.cfmu.chmi.task.env.ots;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.RouteType;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.OtsDirection;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PointState;
import selveria.cfmu.cua.domain.env.rt.OtsRoute;
import selveria.cfmu.cua.domain.env.rt.OtsRouteInfo;
import selveria.cfmu.cua.domain.env.rt.OtsRouteState;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RoutePointRef;
import selveria.cfmu.cua.domain.env.rt.RouteState;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.update.rt.RouteUpdate;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OtsTasksTest {

    /**
     * Milliseconds in one day, 86,400,000; activation periods are day offsets from the release
     * date.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final ControllerRecorder controller = new ControllerRecorder(RtEditionControllerStub.class, EnvApplicationControllerStub.class);
    /**
     * The recorder viewed as the environment application controller, for tasks that take it as an
     * explicit argument.
     */
    private final EnvApplicationControllerStub env = controller.as(EnvApplicationControllerStub.class);
    private final UsageContext context = controller.context();
    private ChmiDataRelease dr;
    private long release;
    private PointHeader dogal;
    private PointHeader n50w20;
    private RouteHeader nata;

    @BeforeEach
    void connectToANewServerWithANatTrack() throws ServiceException {
        dr = ControllerRecorder.newServer();
        // Release date in milliseconds; every period below is built relative to it.
        release = dr.getMdr().getReleaseId().getReleaseDate().getTime();
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
        ProcessCuaServiceProvider.create("tester", "DMR2", "desc");
        // DOGAL has no position, so it can only be matched by its id. The other points carry the
        // coordinates that typed tracks are resolved against.
        dogal = point("DOGAL", null);
        n50w20 = point("5020N", "500000N0200000W");
        PointHeader n51w30 = point("5130N", "510000N0300000W");
        point("5020M", "502000N0203000W");
        // NATA, eastbound: DOGAL 50/20 51/30 on day 1, DOGAL 50/20 on day 2
        OtsRouteState state = new OtsRouteState();
        // The track state is valid from the release date to ETERNITY, covering both activation
        // days.
        state.setPeriod(period(release, DateHelper.ETERNITY.getTime()));
        state.setOtsDirection(OtsDirection.EASTBOUND);
        state.setOtsRouteInfo(new OtsRouteInfo[] {info(1, dogal, n50w20, n51w30), info(2, dogal, n50w20)});
        OtsRoute track = new OtsRoute();
        track.setIcaoId("NATA");
        track.setStates(new OtsRouteState[] {state});
        nata = store(track, "NATA");
    }

    private PointHeader point(String bid, String position) throws ServiceException {
        PointState state = new PointState();
        state.setPosition(position);
        Point point = new Point();
        point.setStates(new PointState[] {state});
        point.setBid(bid);
        // Each point is created in DMR1, and its header is built from the uid the server returns.
        return EnvTaskHelper.createEnvObjectHeader(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", point).getUid(),
                EnvObjectType.POINT, bid);
    }

    private RouteHeader store(OtsRoute track, String bid) throws ServiceException {
        track.setBid(bid);
        RouteHeader ref = EnvTaskHelper.createEnvObjectHeader(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", track).getUid(),
                EnvObjectType.ROUTE, bid);
        // Removing the new track from the DMR leaves it unlocked, so each test decides which DMR
        // locks it.
        CuaServiceProvider.removeObjectFromDMR("tester", dr.getCuaDataRelease(), ref);
        return ref;
    }

    private Period period(long start, long end) {
        Period period = new Period();
        period.setStart(new DateTime(start));
        period.setEnd(new DateTime(end));
        return period;
    }

    private OtsRouteInfo info(int day, EnvObjectHeader... points) {
        OtsRouteInfo info = new OtsRouteInfo();
        // Day 1 gives the period from release + 86,400,000 to release + 172,800,000; day 2 starts
        // where day 1 ends.
        info.setCdrApplicabilityPeriod(period(release + day * DAY, release + (day + 1) * DAY));
        RoutePointRef[] track = new RoutePointRef[points.length];
        for (int i = 0; i < points.length; i++) {
            track[i] = new RoutePointRef();
            track[i].setUid(points[i]);
        }
        info.setCompleteRouteTrack(track);
        return info;
    }

    private OtsRoute stored(RouteHeader ref) throws ServiceException {
        return (OtsRoute) CuaServiceProvider.retrieve("tester", dr.getCuaDataRelease(), ref);
    }

    private boolean lock(String dmr) throws ServiceException {
        // Adding NATA to a DMR returns false while another DMR holds the track.
        return CuaServiceProvider.addObjectToDMR("tester", dr.getCuaDataRelease(), dmr, nata).getStatus();
    }

    /**
     * A header with only a business id and no uid, used for tracks that are not stored.
     */
    private RouteHeader ref(String bid) {
        RouteHeader ref = new RouteHeader();
        ref.setBusinessId(bid);
        return ref;
    }

    @Test
    void aStoredTrackIsLockedAndEditedAndANewOneCreated() throws ServiceException {
        OtsRoute edited = stored(nata);
        OtsRoute fresh = new OtsRoute();

        // The stored track goes through editObject after locking it in DMR1. NATB has no stored
        // track, so the task calls createNewOtsRoute instead.
        new EditOtsTask<RouteHeader, Route, RouteUpdate, RouteState>(context, env, dr, "DMR1", nata, edited).run();
        new EditOtsTask<RouteHeader, Route, RouteUpdate, RouteState>(context, env, dr, "DMR1", ref("NATB"), fresh).run();

        assertEquals(List.of(dr, "DMR1", edited), List.of(controller.callsTo("editObject").get(0)));
        // DMR2 cannot take the track, which shows that the edit left it locked in DMR1.
        assertFalse(lock("DMR2"));
        assertEquals(List.of(dr, "DMR1", fresh), List.of(controller.callsTo("createNewOtsRoute").get(0)));
    }

    @Test
    void aTrackLockedByAnotherDmrIsNotEdited() throws ServiceException {
        // With DMR2 holding the lock, the edit for DMR1 records lockFailed, reports an error, and
        // ends with ERROR.
        lock("DMR2");
        EditOtsTask<RouteHeader, Route, RouteUpdate, RouteState> task =
                new EditOtsTask<>(context, env, dr, "DMR1", nata, stored(nata));

        task.run();

        assertEquals(1, controller.callsTo("lockFailed").size());
        assertEquals(List.of("ERROR: The NAT track is locked"), controller.messages());
        assertEquals(TaskStatus.ERROR, task.getStatus());
    }

    @Test
    void aNewTrackIsCreatedInTheDmr() throws ServiceException {
        OtsRoute natb = new OtsRoute();
        natb.setBid("NATB");
        natb.setIcaoId("NATB");

        // The header has no uid, so the run creates the track and calls otsCreationCompleted.
        new SaveOtsTask<RouteHeader, Route, RouteUpdate, RouteState, RtEditionControllerStub>(context, env, dr, ref("NATB"), natb, null, false).run();

        assertEquals(List.of("INFO: Save of ROUTE NATB completed successfully"), controller.messages());
        assertEquals(1, controller.callsTo("otsCreationCompleted").size());
        RtQueryParameters params = new RtQueryParameters();
        params.setRouteTypes(new RouteType[] {RouteType.OTS});
        params.setBusinessIdPattern("NATB");
        RouteHeader[] found = CuaServiceProvider.queryRt("tester", dr.getCuaDataRelease(), params);
        // The stored uid begins with the business id followed by a colon.
        assertTrue(found[0].getUid().startsWith("NATB:"));
    }

    @Test
    void aStoredTrackIsUpdatedAndUnlockedBeforeTheWindowCloses() throws ServiceException {
        lock("DMR1");
        OtsRoute changed = stored(nata);
        changed.setIcaoId("NATA1");

        // After this run the object is redisplayed and SUCCESS is reported for shutdown. The new
        // ICAO id is stored and the lock is released, as the DMR2 lock afterwards shows.
        new SaveOtsTask<RouteHeader, Route, RouteUpdate, RouteState, RtEditionControllerStub>(context, env, dr, nata, changed, null, true).run();

        assertEquals(List.of(dr, changed), List.of(controller.callsTo("displayObject").get(0)));
        assertEquals(List.of(ProcedureStatus.SUCCESS), List.of(controller.callsTo("notifyShutdownStatus").get(0)));
        assertEquals("NATA1", stored(nata).getIcaoId());
        assertTrue(lock("DMR2"));
    }

    @Test
    void unlockingAChangedTrackAsksFirst() throws ServiceException {
        lock("DMR1");
        // The first run reloads and displays the track and releases the lock, so DMR2 can then
        // lock it.
        new UnlockOtsTask<RouteHeader, Route, RouteUpdate, RouteState>(context, dr, nata, true, false, false).run();
        assertEquals(List.of(dr, nata), List.of(controller.callsTo("loadAndDisplayObject").get(0)));
        assertTrue(lock("DMR2"));

        // A scripted NO answers the prompt. The second run is then cancelled, reports CANCELLED,
        // and leaves the track locked, so DMR1 cannot take it.
        controller.answer("notifyMessage", PromptChoices.NO);
        UnlockOtsTask<RouteHeader, Route, RouteUpdate, RouteState> refused = new UnlockOtsTask<>(context, dr, nata, true, true, false);
        refused.run();
        assertEquals(List.of(ProcedureStatus.CANCELLED), List.of(controller.callsTo("notifyShutdownStatus").get(0)));
        assertEquals(TaskStatus.CANCELLED, refused.getStatus());
        assertFalse(lock("DMR1"));
    }

    @Test
    void theDailyActivationOfADayIsRemovedFromTheTrack() throws ServiceException {
        // The scripted answer is exactly day 1's activation period. The first delete removes it;
        // the second finds no such activation and reports an error.
        controller.answer("getDailyActivationToBeDeleted", period(release + DAY, release + 2 * DAY));

        new DeleteOtsTask<RouteHeader, Route, RouteUpdate, RouteState, RtEditionControllerStub>(context, env, dr, "DMR1", nata).run();
        new DeleteOtsTask<RouteHeader, Route, RouteUpdate, RouteState, RtEditionControllerStub>(context, env, dr, "DMR1", nata).run();

        assertEquals(List.of("INFO: Daily Activation removed successfully", "ERROR: Daily Activation not removed successfully"),
                controller.messages());
        OtsRouteInfo[] left = stored(nata).getStates()[0].getOtsRouteInfo();
        assertEquals(1, left.length);
        // The activation left is the one for day 2.
        assertEquals(release + 2 * DAY, left[0].getCdrApplicabilityPeriod().getStart().getTime());
        // The redisplayed track already shows only one activation.
        assertEquals(1, ((OtsRoute) controller.callsTo("displayObject").get(0)[1]).getStates()[0].getOtsRouteInfo().length);
    }

    @Test
    void aTypedTrackIsCheckedByIdsAndNatShortAndMediumCoordinatesUpToTheFirstUnknownToken() {
        // DOGAL matches by id, 50/20 resolves to 5020N, 51N030W to 5130N, and 5020N02030W to
        // 5020M. Validation stops at the unknown XYZ, and XYZ plus every later token land in the
        // second result.
        new OtsValidateAllTask(context, dr, "DOGAL 50/20, 51N030W 5020N02030W XYZ DOGAL").run();

        Object[] results = controller.callsTo("handleValidateAllResults").get(0);
        assertEquals("[DOGAL, 5020N, 5130N, 5020M]", results[0].toString());
        assertEquals(List.of("XYZ", "DOGAL"), results[1]);
    }

    @Test
    void aCellOfTheTrackTableGetsThePointAtTheCoordinatesTyped() {
        // 50/20 resolves to the point 5020N. No point lies at 49/20, so that cell is completed
        // with null and an error is reported.
        new QueryForOtsPointsTask<RouteHeader, Route, RouteUpdate, RouteState>(context, dr, "track", 0, 2, "50/20").run();
        new QueryForOtsPointsTask<RouteHeader, Route, RouteUpdate, RouteState>(context, dr, "track", 1, 2, "49/20").run();

        Object[] completed = controller.callsTo("completeEdition").get(0);
        assertEquals(List.of("track", 0, 2, n50w20.getUid()), List.of(completed[0], completed[1], completed[2], ((EnvObjectHeader) completed[3]).getUid()));
        assertEquals(List.of("ERROR: Object 49/20 does not exist"), controller.messages());
        assertNull(controller.callsTo("completeEdition").get(1)[3]);
    }

    private ShowDetailFromEnvObjectListTask<RouteHeader, Route, RouteUpdate, RouteState, RtEditionControllerStub> showDetail(
            List<EnvObjectHeader> list) {
        // The anonymous subclass supplies the list the task offers for selection; a null list is
        // also allowed.
        return new ShowDetailFromEnvObjectListTask<>(env, context) {
            public List<EnvObjectHeader> getList() {
                return list;
            }
        };
    }

    @Test
    void theDetailOfTheObjectChosenInTheListIsShown() {
        showDetail(List.of(dogal, n50w20)).run();
        // Without a list the task ends with ERROR.
        ShowDetailFromEnvObjectListTask<?, ?, ?, ?, ?> noList = showDetail(null);
        noList.run();

        // The whole list is offered for selection. DOGAL, its first entry, is then shown with the
        // same context.
        assertEquals(List.of(dogal, n50w20), controller.callsTo("selectAmongMultipleResults").get(0)[0]);
        Object[] shown = controller.callsTo("showDetail").get(0);
        assertSame(context, shown[0]);
        assertSame(dogal, shown[2]);
        assertEquals(TaskStatus.ERROR, noList.getStatus());
    }
}
