/*
 * Tests the airspace tasks that expand CRSA and ERSA availability, and those that collect the FUA
 * restrictions and restriction activations of an RSA. Every time is an offset in days from the
 * release date of the server's operational data release, read during setup. The two restriction
 * tests share a stored fixture. It holds airspace EBD26, group RG1 with RS1 and RS2 (both in force
 * at the release date), and RS3 (which starts a day later). Each task reports to its panel
 * controller stub, and the test reads the recorded call arguments back.
 */
package selveria.cfmu.chmi.task.env.as;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.controller.env.query.as.AsActivationPanelControllerStub;
import selveria.cfmu.chmi.controller.env.query.as.CrsaAvailabilityPanelControllerStub;
import selveria.cfmu.chmi.controller.env.query.as.ErsaAvailabilityPanelControllerStub;
import selveria.cfmu.chmi.controller.env.query.as.FuaRsPanelControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.ExtSpecialDayTimeTable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.as.AirspaceState;
import selveria.cfmu.cua.domain.env.as.FuaRestrictionActivation;
import selveria.cfmu.cua.domain.env.as.FuaRestrictionForRsa;
import selveria.cfmu.cua.domain.env.as.RsaActivation;
import selveria.cfmu.cua.domain.env.as.RsagState;
import selveria.cfmu.cua.domain.env.common.ExpandResult;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroup;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroupState;
import selveria.cfmu.cua.domain.env.rs.AbstractRestrictionState;
import selveria.cfmu.cua.domain.env.rs.DctLimitRestriction;
import selveria.cfmu.cua.domain.env.rs.DctLimitRestrictionState;
import selveria.cfmu.cua.domain.env.rs.DependentApplicability;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowConditionCrossing;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AirspaceTasksTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private ChmiDataRelease dr;
    private long release;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        dr = ControllerRecorder.newServer();
        // Every period below is set relative to this instant, in milliseconds.
        release = dr.getMdr().getReleaseId().getReleaseDate().getTime();
        // DMR1 is opened so that store can create objects in it.
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
    }

    /**
     * Sets the state's period to [start, end) and returns the same state with its own type, so
     * states can be built inline.
     */
    private <T extends EnvObjectState> T state(T state, long start, long end) {
        state.setPeriod(PeriodHelper.createPeriod(start, end));
        return state;
    }

    /**
     * Stores the object under the business id in DMR1 of the operational release. It returns a
     * header of the requested type carrying the uid the server assigned, with H inferred from the
     * caller's target.
     */
    private <H extends selveria.cfmu.airspace.iem.EnvObjectHeader> H store(EnvObject object, String bid, EnvObjectType type) throws ServiceException {
        object.setBid(bid);
        return EnvTaskHelper.createEnvObjectHeader(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", object).getUid(), type, bid);
    }

    @Test
    void aCrsaIsAvailableWhereItsStatesCoverThePeriodAndAnErrorIsShownWhereNoneDoes() {
        Airspace crsa = new Airspace();
        crsa.setBid("CRSA1");
        // The first state covers days [0, 1) and the second covers [2, 4), which leaves a gap over
        // [1, 2).
        RsagState state = state(new RsagState(), release, release + DAY);
        crsa.setStates(new AirspaceState[] {state, state(new RsagState(), release + 2 * DAY, release + 4 * DAY)});
        // The expansion period is days [0, 3), so it spans the gap and cuts into the second state.
        ControllerRecorder controller = new ControllerRecorder(CrsaAvailabilityPanelControllerStub.class)
                .answer("getExpansionPeriod", PeriodHelper.createPeriod(release, release + 3 * DAY));

        new ExpandCrsaTask(controller.context(), dr, crsa, state).run();

        // The second recorded argument is the list of available periods: [0, 1) and [2, 3). The
        // second period ends at day 3, where the expansion period ends, even though its state runs
        // to day 4.
        List<?> availability = (List<?>) controller.callsTo("fillCrsaAvailabilityExpansion").get(0)[1];
        assertEquals(2, availability.size());
        assertEquals(release + 3 * DAY, ((Period) availability.get(1)).getEnd().getTime());

        // Days [1, 2) fall entirely in the gap, so there is no availability to show and an error
        // is reported instead.
        controller.answer("getExpansionPeriod", PeriodHelper.createPeriod(release + DAY, release + 2 * DAY));
        new ExpandCrsaTask(controller.context(), dr, crsa, state).run();
        // The list holds only this error, so the first run produced no message.
        assertEquals(List.of("ERROR: CRSA1 is not available in the period"), controller.messages());
    }

    @Test
    void anErsaAvailabilityIsExpandedAndShown() {
        Airspace ersa = new Airspace();
        ersa.setBid("ERSA1");
        ersa.setStates(new AirspaceState[] {state(new AirspaceState(), release, release + DAY)});
        AirspaceHeader ref = new AirspaceHeader();
        // The period starts a day before the only state: [-1, 1) days.
        Period period = PeriodHelper.createPeriod(release - DAY, release + DAY);
        ControllerRecorder controller = new ControllerRecorder(ErsaAvailabilityPanelControllerStub.class)
                .answer("getExpansionPeriod", period);

        new ExpandErsaTask(controller.context(), dr, ref, ersa, new ExtSpecialDayTimeTable[0]).run();

        Object[] shown = controller.callsTo("displayExpandedAvailability").get(0);
        assertSame(ref, shown[0]);
        assertSame(period, shown[1]);
        // The applicability starts at the release date, where the state starts, and not at the
        // earlier period start.
        assertEquals(release, ((ExpandResult) shown[2]).getApplicability()[0].getStart().getTime());
    }

    /** A DCT restriction in the RSA, in force at the release date or not, active by default or not. */
    private RestrictionHeader restriction(String bid, AirspaceHeader rsa, boolean inForce, DependentApplicability dependency) throws ServiceException {
        // A restriction in force runs over days [0, 2). Otherwise it runs over [1, 2) and is not
        // yet in force at the release date.
        DctLimitRestrictionState state = state(new DctLimitRestrictionState(), inForce ? release : release + DAY, release + 2 * DAY);
        // The assertions below show CROSSING_RSA giving an active default for RS1 and NONE giving
        // an inactive one for RS2.
        state.setDependentApplicability(dependency);
        state.setCondition(new RestrictionDctFlowConditionCrossing());
        ((RestrictionDctFlowConditionCrossing) state.getCondition()).setAirspaceId(rsa);
        DctLimitRestriction restriction = new DctLimitRestriction();
        restriction.setStates(new AbstractRestrictionState[] {state});
        return store(restriction, bid, EnvObjectType.RESTRICTION);
    }

    /** An RSA with a group of two restrictions, active by default or not, and a restriction not in force. */
    private void rsaWithTwoGroupedRestrictionsAndOneNotInForce() throws ServiceException {
        AirspaceHeader rsa = store(new Airspace(), "EBD26", EnvObjectType.AIRSPACE);
        // The group state runs over days [0, 1) and holds RS1 (CROSSING_RSA) and RS2 (NONE).
        RestrictionGroupState groupState = state(new RestrictionGroupState(), release, release + DAY);
        groupState.setRestrictions(new RestrictionHeader[] {
            restriction("RS1", rsa, true, DependentApplicability.CROSSING_RSA), restriction("RS2", rsa, true, DependentApplicability.NONE)});
        RestrictionGroup group = new RestrictionGroup();
        group.setStates(new RestrictionGroupState[] {groupState});
        store(group, "RG1", EnvObjectType.RESTRICTION_GROUP);
        // RS3 belongs to no group and starts a day after the release date.
        restriction("RS3", rsa, false, DependentApplicability.CROSSING_RSA);
    }

    @Test
    void theFuaRestrictionsOfAnRsaComeWithTheirChildren() throws ServiceException {
        rsaWithTwoGroupedRestrictionsAndOneNotInForce();
        ControllerRecorder controller = new ControllerRecorder(FuaRsPanelControllerStub.class);

        new GetFuaRestrictionsForRsaTask(controller.context(), dr, DateHelper.EPOCH, "EBD26").run();

        // Two entries come back: group RG1 with its two children, and the stand-alone RS3.
        FuaRestrictionForRsa[] found = (FuaRestrictionForRsa[]) controller.callsTo("fillFuaRestrictionsForRsa").get(0)[0];
        assertEquals(2, found.length);
        assertEquals("RG1", found[0].getFuaRestrictionOrGroup());
        assertTrue(found[0].getEnabled());
        // The group itself is enabled but not active by default, even though its child RS1 is.
        assertFalse(found[0].getDefaultActive());
        assertEquals("RS1", found[0].getChildren()[0].getFuaRestrictionOrGroup());
        assertTrue(found[0].getChildren()[0].getDefaultActive());
        assertEquals("RS2", found[0].getChildren()[1].getFuaRestrictionOrGroup());
        assertEquals("RS3", found[1].getFuaRestrictionOrGroup());
        assertFalse(found[1].getEnabled());
        // RS3 is not in force at the release date, so it is disabled and its default activity is
        // left unset.
        assertTrue(found[1].isDefaultActiveNull());
    }

    @Test
    void eachRsaActivationGetsItsOwnCopyOfTheEnabledRestrictionActivationsWithFilledChildren() throws ServiceException {
        rsaWithTwoGroupedRestrictionsAndOneNotInForce();
        ControllerRecorder controller = new ControllerRecorder(AsActivationPanelControllerStub.class);
        RsaActivation first = new RsaActivation();
        RsaActivation second = new RsaActivation();

        // Both RSA activations are given to one task run, which refreshes the table once for the
        // two of them.
        new GetFuaRestrictionActivationsTask(controller.context(), dr, DateHelper.EPOCH, "EBD26", first, second).run();

        assertEquals(1, controller.callsTo("refreshFuaRsTable").size());
        for (RsaActivation activation : List.of(first, second)) {
            FuaRestrictionActivation[] activations = activation.getFuaRestrictionActivations();
            // Only RG1 appears; the disabled RS3 gets no activation.
            assertEquals(1, activations.length);
            assertEquals("RG1", activations[0].getFuaRestrictionOrGroupId());
            FuaRestrictionActivation[] children = activations[0].getChildren();
            assertEquals(List.of("RS1", "RS2"), List.of(children[0].getFuaRestrictionOrGroupId(), children[1].getFuaRestrictionOrGroupId()));
            // Each child's active flag follows its default: RS1 with CROSSING_RSA is active and
            // RS2 with NONE is not.
            assertTrue(children[0].getActive());
            assertFalse(children[1].getActive());
        }
        // The two RSA activations hold distinct child objects, so changing one leaves the other
        // untouched.
        assertNotSame(first.getFuaRestrictionActivations()[0].getChildren()[0], second.getFuaRestrictionActivations()[0].getChildren()[0]);
    }
}
