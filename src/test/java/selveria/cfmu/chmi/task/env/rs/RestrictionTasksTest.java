/*
 * Tests the restriction tasks that expand applicability, build the operational goal text and
 * refresh the flow routing summary. Each test runs on a new server whose data release is made
 * current and that gets a DMR1 created for it. Referenced objects are stored through
 * CuaServiceProvider and pointed to by headers built from the returned uid, while headers with
 * uids that were never stored stand for unknown objects. Results are read from the calls the tasks
 * record on the controller.
 */
package selveria.cfmu.chmi.task.env.rs;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.env.query.rs.BasicOverallApplicabilityPanelControllerStub;
import selveria.cfmu.chmi.controller.env.query.rs.RsEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.Altitude;
import selveria.cfmu.cua.domain.AltitudeRange;
import selveria.cfmu.cua.domain.env.AirspaceType;
import selveria.cfmu.cua.domain.env.AuaType;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.ad.AerodromeState;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.as.AirspaceState;
import selveria.cfmu.cua.domain.env.as.AuaState;
import selveria.cfmu.cua.domain.env.common.ExpandResult;
import selveria.cfmu.cua.domain.env.rs.AerodromeFlightRuleRestriction;
import selveria.cfmu.cua.domain.env.rs.AerodromeFlightRuleRestrictionState;
import selveria.cfmu.cua.domain.env.rs.CrossingBorderAirspaceId;
import selveria.cfmu.cua.domain.env.rs.DctLimitRestrictionState;
import selveria.cfmu.cua.domain.env.rs.FraDctLimitRestrictionState;
import selveria.cfmu.cua.domain.env.rs.HSRestriction;
import selveria.cfmu.cua.domain.env.rs.HSRestrictionState;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroup;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroupElement;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroupElementTerminal;
import selveria.cfmu.cua.domain.env.rs.RestrictionAFFlowCondition;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowConditionCrossing;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowConditionCrossingBorder;
import selveria.cfmu.cua.domain.env.rs.RestrictionHSPTFlowCondition;
import selveria.cfmu.cua.domain.env.rs.TerminalLocationElement;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RestrictionTasksTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private ChmiDataRelease dr;
    private long release;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        // newServer, unlike newServerWithDmr1, leaves the DMR to the test, so DMR1 is created
        // explicitly below.
        dr = ControllerRecorder.newServer();
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(dr, null);
        release = dr.getMdr().getReleaseId().getReleaseDate().getTime();
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
    }

    /**
     * Sets the period and returns the same instance, so a state can be built inline while keeping
     * its subtype.
     */
    private <T extends EnvObjectState> T state(T state, long start, long end) {
        state.setPeriod(PeriodHelper.createPeriod(start, end));
        return state;
    }

    /**
     * Stores the object under the given business id and builds a header from the uid the server
     * returns; the header type follows the assignment target, e.g. AerodromeHeader in the HS test.
     */
    private <H extends selveria.cfmu.airspace.iem.EnvObjectHeader> H store(EnvObject object, String bid, EnvObjectType type) throws ServiceException {
        object.setBid(bid);
        return EnvTaskHelper.createEnvObjectHeader(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", object).getUid(), type, bid);
    }

    /**
     * Wraps an aerodrome header as a terminal location for an HS location group.
     */
    private static TerminalLocationElement terminal(AerodromeHeader aerodrome) {
        TerminalLocationElement element = new TerminalLocationElement();
        element.setId(aerodrome);
        return element;
    }

    @Test
    void anAerodromeRestrictionExpandsOverThePartOfThePeriodWhereItsAerodromeExists() throws ServiceException {
        Aerodrome egll = new Aerodrome();
        // EGLL exists from release + 1 day to release + 3 days.
        egll.setStates(new AerodromeState[] {state(new AerodromeState(), release + DAY, release + 3 * DAY)});
        AerodromeFlightRuleRestrictionState rsState = new AerodromeFlightRuleRestrictionState();
        rsState.setCondition(new RestrictionAFFlowCondition());
        rsState.getCondition().setAerodrome(store(egll, "EGLL", EnvObjectType.AERODROME));
        RestrictionHeader ref = new RestrictionHeader();
        // The expansion window runs from the release to release + 2 days; its overlap with EGLL's
        // life is one interval, from release + 1 day to release + 2 days, which is what the
        // assertions below expect.
        ControllerRecorder controller = new ControllerRecorder(BasicOverallApplicabilityPanelControllerStub.class)
                .answer("getExpansionPeriod", PeriodHelper.createPeriod(release, release + 2 * DAY));

        new ExpandRestrictionTask(controller.context(), dr, new AerodromeFlightRuleRestriction(), ref, rsState).run();

        Object[] shown = controller.callsTo("displayExpandedApplicability").get(0);
        // Argument 0 is the restriction header given to the task and argument 2 the ExpandResult.
        assertSame(ref, shown[0]);
        ExpandResult result = (ExpandResult) shown[2];
        assertTrue(result.getStatus().getStatus());
        assertEquals(1, result.getApplicability().length);
        assertEquals(release + DAY, result.getApplicability()[0].getStart().getTime());
        assertEquals(release + 2 * DAY, result.getApplicability()[0].getEnd().getTime());
    }

    @Test
    void anHsRestrictionExpandsOnItsReferenceLocationsOnlyAndFailsOnAnUnknownOne() throws ServiceException {
        AerodromeHeader known = store(new Aerodrome(), "EBBR", EnvObjectType.AERODROME);
        // AD999 is never stored, so this header names an aerodrome the server does not know.
        AerodromeHeader unknown = EnvTaskHelper.createEnvObjectHeader("AD999", EnvObjectType.AERODROME, "XXXX");
        LocationConditionGroupElementTerminal reference = new LocationConditionGroupElementTerminal();
        // Only elements flagged as reference locations are looked up during expansion, so the
        // unflagged element holding the unknown aerodrome is ignored on the first run.
        reference.setReferenceLocation(true);
        reference.setTerminalLocation(new TerminalLocationElement[] {terminal(known)});
        LocationConditionGroupElementTerminal other = new LocationConditionGroupElementTerminal();
        other.setTerminalLocation(new TerminalLocationElement[] {terminal(unknown)});
        HSRestrictionState rsState = new HSRestrictionState();
        rsState.setCondition(new RestrictionHSPTFlowCondition());
        rsState.getCondition().setIncludedLocation(new LocationConditionGroup());
        rsState.getCondition().getIncludedLocation().setElements(new LocationConditionGroupElement[] {reference, other});
        ControllerRecorder controller = new ControllerRecorder(BasicOverallApplicabilityPanelControllerStub.class)
                .answer("getExpansionPeriod", PeriodHelper.createPeriod(release, release + DAY));

        new ExpandRestrictionTask(controller.context(), dr, new HSRestriction(), new RestrictionHeader(), rsState).run();
        assertTrue(((ExpandResult) controller.callsTo("displayExpandedApplicability").get(0)[2]).getStatus().getStatus());

        // Flagging the second element makes expansion look up XXXX, which fails with a message
        // naming its business id.
        other.setReferenceLocation(true);
        new ExpandRestrictionTask(controller.context(), dr, new HSRestriction(), new RestrictionHeader(), rsState).run();
        // The recorder keeps both runs, so index 1 is the display call of the second run.
        ExpandResult failed = (ExpandResult) controller.callsTo("displayExpandedApplicability").get(1)[2];
        assertFalse(failed.getStatus().getStatus());
        assertEquals("Unknown location XXXX", failed.getStatus().getDescription());
    }

    /**
     * Each airspace exists from one day before the release to one day after, which covers the
     * restriction periods starting at the release.
     */
    private AirspaceHeader airspace(String bid, AirspaceType type, AirspaceState state) throws ServiceException {
        Airspace airspace = new Airspace();
        airspace.setAirspaceType(type);
        airspace.setStates(new AirspaceState[] {state(state, release - DAY, release + DAY)});
        return store(airspace, bid, EnvObjectType.AIRSPACE);
    }

    /**
     * Builds a level range from two plain values, e.g. 245 and 660 appear in the goal as FLS
     * 245-660.
     */
    private static AltitudeRange levels(int min, int max) {
        AltitudeRange range = new AltitudeRange();
        range.setMin(new Altitude());
        range.getMin().setValue(min);
        range.setMax(new Altitude());
        range.getMax().setValue(max);
        return range;
    }

    @Test
    void theOperationalGoalNamesTheReferenceAirspacesFromTheServer() throws ServiceException {
        AuaState sector = new AuaState();
        // The AUA subtype is what the goal text shows before the airspace's business id, as in
        // AUA_SECTOR EGTTLS.
        sector.setSubType(AuaType.AUA_SECTOR);
        sector.setLocationIndicator("EGTT");
        sector.setAirspaceIndicator("LS");
        AirspaceHeader egttls = airspace("EGTTLS", AirspaceType.AUA, sector);
        // An ERAS airspace is named RAS in the goal text.
        AirspaceHeader ras = airspace("EGR101", AirspaceType.ERAS, new AirspaceState());

        DctLimitRestrictionState dct = new DctLimitRestrictionState();
        dct.setPeriod(PeriodHelper.createPeriod(release, release + DAY));
        RestrictionDctFlowConditionCrossing crossing = new RestrictionDctFlowConditionCrossing();
        crossing.setAirspaceId(egttls);
        crossing.setVerticalLimits(levels(245, 660));
        dct.setCondition(crossing);
        FraDctLimitRestrictionState fra = new FraDctLimitRestrictionState();
        // Shares the DCT state's period instance.
        fra.setPeriod(dct.getPeriod());
        CrossingBorderAirspaceId border = new CrossingBorderAirspaceId();
        border.setFromAirspaceId(ras);
        border.setToAirspaceId(egttls);
        fra.setCondition(new RestrictionDctFlowConditionCrossingBorder());
        ((RestrictionDctFlowConditionCrossingBorder) fra.getCondition()).setCrossingBorderAirspaceIds(new CrossingBorderAirspaceId[] {border});
        ControllerRecorder controller = new ControllerRecorder(RsEditionControllerStub.class);

        // Each run adds one updateOperationalGoal call, so the goals are compared in run order.
        new GenerateOperationalGoalTask(controller.context(), dct).run();
        new GenerateOperationalGoalTask(controller.context(), fra).run();

        assertEquals(List.of("EN-ROUTE DCT LIMITATION IN AUA_SECTOR EGTTLS BETWEEN FLS 245-660",
                        "CROSS BORDER FRA LIMITATION FROM RAS EGR101 TO AUA_SECTOR EGTTLS"),
                controller.callsTo("updateOperationalGoal").stream().map(args -> args[0]).toList());

        // crossing is still the condition of dct, so this swaps its airspace for a header whose
        // uid was never stored and reruns the same state.
        crossing.setAirspaceId(EnvTaskHelper.createEnvObjectHeader("AS404", EnvObjectType.AIRSPACE, "EGXX"));
        GenerateOperationalGoalTask unknown = new GenerateOperationalGoalTask(controller.context(), dct);
        unknown.run();
        // The unknown airspace ends the task in ERROR with this status message.
        assertEquals(List.of(TaskStatus.ERROR, "The Reference Location is no longer valid."),
                List.of(unknown.getStatus(), unknown.getStatusMessage()));
    }

    @Test
    void theFlowRoutingSummaryIsRefreshed() {
        ControllerRecorder controller = new ControllerRecorder(RsEditionControllerStub.class);
        RefreshFlowRoutingSummaryTask task = new RefreshFlowRoutingSummaryTask(controller.context());
        task.run();
        // A task built only from the context calls refreshFlowRoutingSummary once and ends in
        // SUCCESS.
        assertEquals(1, controller.callsTo("refreshFlowRoutingSummary").size());
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
    }
}
