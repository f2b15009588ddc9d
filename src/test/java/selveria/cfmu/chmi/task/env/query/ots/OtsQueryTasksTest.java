/*
 * Tests the NAT track create and update tasks on a new server that holds one track, NATA. The
 * setup stores NATA with an activated first state, which carries route info applicable on day 1,
 * and a second state without route info that runs to eternity. Each test scripts the NAT id and
 * the signal period through recorder answers, runs a task, and checks the OtsRoute and other
 * arguments passed to displayOtsRouteCreation.
 */
package selveria.cfmu.chmi.task.env.query.ots;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectListEditionControllerStub;
import selveria.cfmu.chmi.controller.env.query.RtQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.OtsDirection;
import selveria.cfmu.cua.domain.env.rt.OtsRoute;
import selveria.cfmu.cua.domain.env.rt.OtsRouteInfo;
import selveria.cfmu.cua.domain.env.rt.OtsRouteState;
import selveria.cfmu.cua.domain.env.rt.RoutePointRef;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class OtsQueryTasksTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final ControllerRecorder controller = new ControllerRecorder(RtQueryControllerStub.class, RtEditionControllerStub.class,
            EnvApplicationControllerStub.class);
    private final EnvApplicationControllerStub env = controller.as(EnvApplicationControllerStub.class);
    private long release;
    private Period day1;

    @BeforeEach
    void connectToANewServerWithANatTrack() throws ServiceException {
        // Drops any existing connection before the data releases are fetched for this test.
        CuaClientService.disconnect();
        ChmiDataRelease dr = DataReleaseTaskHelper.toChmiDataRelease(selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAllDataReleases("tester")).get(0);
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(dr, null);
        // The release date in milliseconds; every period in these tests is an offset from it.
        release = dr.getMdr().getReleaseId().getReleaseDate().getTime();
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
        // Day 1 runs from release + 86,400,000 ms to release + 172,800,000 ms.
        day1 = PeriodHelper.createPeriod(release + DAY, release + 2 * DAY);
        // NATA: activated on day 1 in its first state, not in its second one
        OtsRouteInfo info = new OtsRouteInfo();
        info.setCdrApplicabilityPeriod(day1);
        info.setCompleteRouteTrack(new RoutePointRef[0]);
        OtsRouteState active = new OtsRouteState();
        // The activated state covers the first seven days, which includes day 1.
        active.setPeriod(PeriodHelper.createPeriod(release, release + 7 * DAY));
        active.setOtsRouteInfo(new OtsRouteInfo[] {info});
        OtsRouteState idle = new OtsRouteState();
        // The second state has no OtsRouteInfo and runs from day 7 to DateHelper.ETERNITY.
        idle.setPeriod(PeriodHelper.createPeriod(release + 7 * DAY, DateHelper.ETERNITY.getTime()));
        OtsRoute track = new OtsRoute();
        track.setBid("NATA");
        track.setIcaoId("NATA");
        track.setStates(new OtsRouteState[] {active, idle});
        CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", track);
    }

    @Test
    void aNewNatTrackStartsEmptyFromTheAiracDate() {
        // The NAT id answer has spaces around it, and the expected values show the task trims it
        // and prefixes NAT: " B " becomes NATB for the bid, the uid and the ICAO id.
        controller.answer("getNatSignalPeriod", day1).answer("getNatId", " B ");

        new OtsCreateTask(controller.context(), "New NAT track", env).run();

        Object[] shown = controller.callsTo("displayOtsRouteCreation").get(0);
        OtsRoute track = (OtsRoute) shown[0];
        assertEquals(List.of("NATB", "NATB", "NATB"), List.of(track.getBid(), track.getUid(), track.getIcaoId()));
        OtsRouteState state = track.getStates()[0];
        // The new state starts at the release date rather than at day 1, is EASTBOUND, and carries
        // one route info with day 1 as its applicability and an empty track.
        assertEquals(List.of(OtsDirection.EASTBOUND, release, day1, 0), List.of(state.getOtsDirection(),
                state.getPeriod().getStart().getTime(), state.getOtsRouteInfo()[0].getCdrApplicabilityPeriod(),
                state.getOtsRouteInfo()[0].getCompleteRouteTrack().length));
        // Argument 1 is the DMR name and argument 2 an empty summary list.
        assertEquals(List.of("DMR1", List.of()), List.of(shown[1], shown[2]));
    }

    @Test
    void switchingToANatIdWithoutTrackOpensANewOneForTheSignalPeriod() {
        controller.answer("getNatId", "B");

        // The signal period is passed to the constructor here, so no getNatSignalPeriod answer is
        // scripted; the parent list controller is a throwaway recorder.
        new OtsUpdateTask(controller.context(), "Update NAT track", env,
                new ControllerRecorder(EnvObjectListEditionControllerStub.class).as(EnvObjectListEditionControllerStub.class), day1).run();

        OtsRoute track = (OtsRoute) controller.callsTo("displayOtsRouteCreation").get(0)[0];
        assertEquals("NATB", track.getIcaoId());
        assertSame(day1, track.getStates()[0].getOtsRouteInfo()[0].getCdrApplicabilityPeriod());
    }

    @Test
    void anExistingNatTrackOpensWithItsActivatedStatesOnly() {
        controller.answer("getNatSignalPeriod", day1).answer("getNatId", "A");

        new OtsCreateTask(controller.context(), "New NAT track", env).run();

        OtsRoute track = (OtsRoute) controller.callsTo("displayOtsRouteCreation").get(0)[0];
        assertEquals(List.of("NATA", "NATA"), List.of(track.getBid(), track.getIcaoId()));
        // Only the activated first state is opened; the idle second state is left out.
        assertEquals(1, track.getStates().length);
        assertEquals(release + DAY, track.getStates()[0].getOtsRouteInfo()[0].getCdrApplicabilityPeriod().getStart().getTime());
    }

    @Test
    void switchingToAnotherTrackKeepsTheSummaryAndClosesTheListWindow() {
        ControllerRecorder parent = new ControllerRecorder(EnvObjectListEditionControllerStub.class);
        List<OtsRoute> summary = List.of(new OtsRoute());
        controller.answer("getSavedSummaryEntries", summary).answer("getNatId", "A");
        OtsUpdateTask task = new OtsUpdateTask(controller.context(), "Update NAT track", env,
                parent.as(EnvObjectListEditionControllerStub.class), day1);

        task.run();
        ((IProcedureStatusListener) parent.callsTo("prepareShutdown").get(0)[0]).procedureCompleted(ProcedureStatus.SUCCESS);

        Object[] shown = controller.callsTo("displayOtsRouteCreation").get(0);
        assertEquals("NATA", ((OtsRoute) shown[0]).getIcaoId());
        assertEquals(1, ((OtsRoute) shown[0]).getStates().length);
        // The saved summary list is passed through unchanged as argument 2.
        assertSame(summary, shown[2]);
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertEquals(1, parent.callsTo("shutdown").size());
    }
}
