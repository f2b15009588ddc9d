/*
 * Tests the tasks that generate restrictions from an aerodrome or an airspace, and the task that
 * aligns a restriction's point usage. Each test runs on a server with DMR1 and a second DMR2, and
 * getCurrentDmr answers DMR1 unless the test switches it. The tasks send their outcome to
 * handleExternalValidationReport, read back by call index with report, and open results through
 * showDetail or displayObject. Stored restrictions are then fetched through CuaServiceProvider to
 * check their states, conditions and DMR lock.
 */
package selveria.cfmu.chmi.task.env.query;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.ad.AdEditionControllerStub;
import selveria.cfmu.chmi.controller.env.query.as.AsEditionControllerStub;
import selveria.cfmu.chmi.controller.env.query.rs.RsEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.task.env.query.rs.AlignPointUsageTask;
import selveria.cfmu.chmi.task.env.query.rs.RsGenerateFromAdTask;
import selveria.cfmu.chmi.task.env.query.rs.RsGenerateFromAsTask;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.ad.AerodromeState;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.common.RestrictionGenerationType;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.DMRData;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;
import selveria.cfmu.cua.domain.env.rs.AerodromeFlightRuleRestrictionState;
import selveria.cfmu.cua.domain.env.rs.FraDctLimitRestrictionState;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowConditionCrossing;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.task.ControllerRecorder.create;

class RestrictionGenerationTasksTest {

    /**
     * Client name used for every service call.
     */
    private static final String CLIENT = "tester";
    private final ControllerRecorder controller = new ControllerRecorder(EnvApplicationControllerStub.class,
            AdEditionControllerStub.class, AsEditionControllerStub.class, RsEditionControllerStub.class);
    private final EnvApplicationControllerStub env = controller.as(EnvApplicationControllerStub.class);
    private ChmiDataRelease dr;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        dr = ControllerRecorder.newServerWithDmr1();
        // Second DMR, used to show that a restriction generated in DMR1 can't be taken into
        // another DMR.
        ProcessCuaServiceProvider.create(CLIENT, "DMR2", "second");
        // The current DMR answered to the tasks. Tests that switch to DMR2 re-answer it.
        controller.answer("getCurrentDmr", new DMRSignature(new DMRData("DMR1", "first"), DMRStatus.OPEN));
    }

    /**
     * n counts every report sent during the test across all tasks, in run order.
     */
    private ValidationReport report(int n) {
        return (ValidationReport) controller.callsTo("handleExternalValidationReport").get(n)[0];
    }

    @Test
    void anAerodromeGetsItsFlightRuleRestrictionInTheDmr() throws ServiceException {
        // Two consecutive states, 1_000 to 2_000 and 2_000 to 3_000. The restriction must get one
        // state per aerodrome state, in the same order.
        AerodromeState summer = new AerodromeState();
        summer.setPeriod(PeriodHelper.createPeriod(1_000L, 2_000L));
        AerodromeState winter = new AerodromeState();
        winter.setPeriod(PeriodHelper.createPeriod(2_000L, 3_000L));
        Aerodrome aerodrome = new Aerodrome();
        aerodrome.setStates(new AerodromeState[] {summer, winter});
        AerodromeHeader ref = EnvTaskHelper.createEnvObjectHeader(create(aerodrome, "EBBR"), EnvObjectType.AERODROME, "EBBR");

        new RsGenerateFromAdTask(controller.context(), env, ref).run();

        assertEquals(0, report(0).getErrors().length);
        // whereUsed lists the objects referring to the aerodrome. The generated restriction comes
        // first and is named from the aerodrome id plus _AF.
        EnvObjectHeader[] users = CuaServiceProvider.whereUsed(CLIENT, dr.getCuaDataRelease(), ref, null);
        assertEquals("EBBR_AF", users[0].getBusinessId());
        AbstractRestriction restriction = (AbstractRestriction) CuaServiceProvider.retrieve(CLIENT, dr.getCuaDataRelease(), (RestrictionHeader) users[0]);
        assertEquals(2, restriction.getStates().length);
        // The second restriction state starts where the winter state does, at 2_000.
        assertEquals(winter.getPeriod().getStart(), restriction.getStates()[1].getPeriod().getStart());
        // The first state's condition points back to the aerodrome by uid.
        assertEquals(ref.getUid(), ((AerodromeFlightRuleRestrictionState) restriction.getStates()[0]).getCondition().getAerodrome().getUid());
        // Adding the restriction to DMR2 fails, since the generation placed it in DMR1.
        assertFalse(CuaServiceProvider.addObjectToDMR(CLIENT, dr.getCuaDataRelease(), "DMR2", users[0]).getStatus());
    }

    @Test
    void anAirspaceGetsItsFraRestrictionOpenedUnlessAlreadyThereOrHeldByAnotherDmr() throws ServiceException {
        AirspaceHeader ref = EnvTaskHelper.createEnvObjectHeader(create(new Airspace(), "EBBUFRA"), EnvObjectType.AIRSPACE, "EBBUFRA");

        RsGenerateFromAsTask generation = new RsGenerateFromAsTask(controller.context(), env, ref, RestrictionGenerationType.ALL);
        generation.run();

        List<Object[]> opened = controller.callsTo("showDetail");
        // showDetail opened the new EBBUFRA_FRA restriction first, then the airspace itself.
        assertEquals(List.of("EBBUFRA_FRA", "EBBUFRA"), opened.stream().map(c -> ((EnvObjectHeader) c[0]).getBusinessId()).toList());
        AbstractRestriction restriction = (AbstractRestriction) CuaServiceProvider.retrieve(CLIENT, dr.getCuaDataRelease(), (RestrictionHeader) opened.get(0)[0]);
        RestrictionDctFlowConditionCrossing crossing =
                (RestrictionDctFlowConditionCrossing) ((FraDctLimitRestrictionState) restriction.getStates()[0]).getCondition();
        // The FRA restriction's crossing condition refers to the source airspace by uid.
        assertEquals(ref.getUid(), crossing.getAirspaceId().getUid());
        assertEquals(TaskStatus.SUCCESS, generation.getStatus());

        // MISSING_ONLY finds EBBUFRA_FRA already present. No further showDetail call is made, and
        // its report has no errors.
        new RsGenerateFromAsTask(controller.context(), env, ref, RestrictionGenerationType.MISSING_ONLY).run();
        assertEquals(2, controller.callsTo("showDetail").size());
        assertEquals(0, report(1).getErrors().length);

        // With DMR2 current, the restriction held by DMR1 is refused. The report names the lock
        // and nothing more is opened.
        controller.answer("getCurrentDmr", new DMRSignature(new DMRData("DMR2", "second"), DMRStatus.OPEN));
        new RsGenerateFromAsTask(controller.context(), env, ref, RestrictionGenerationType.ALL).run();
        assertEquals("EBBUFRA_FRA is locked by DMR DMR1", report(2).getErrors()[0].getErrorMessage());
        assertEquals(2, controller.callsTo("showDetail").size());
    }

    @Test
    void aligningThePointUsageShowsTheReportAndTheStoredRestriction() throws ServiceException {
        AirspaceHeader airspace = EnvTaskHelper.createEnvObjectHeader(create(new Airspace(), "EBBUFRA"), EnvObjectType.AIRSPACE, "EBBUFRA");
        // A restriction is generated first so there is one to align. Its header is taken from the
        // first showDetail call.
        new RsGenerateFromAsTask(controller.context(), env, airspace, RestrictionGenerationType.ALL).run();
        RestrictionHeader ref = (RestrictionHeader) controller.callsTo("showDetail").get(0)[0];

        new AlignPointUsageTask(controller.context(), env, ref).run();

        // Report 0 came from the generation; report 1 is the alignment's.
        assertEquals(0, report(1).getErrors().length);
        Object[] shown = controller.callsTo("displayObject").get(0);
        // displayObject receives the data release and the stored restriction with the aligned uid.
        assertEquals(dr, shown[0]);
        assertEquals(ref.getUid(), ((AbstractRestriction) shown[1]).getUid());
    }

    @Test
    void aGenerationOrAlignmentOfAnUnknownObjectShowsItsFatalReport() {
        // Headers built for uids never stored, one per task.
        new RsGenerateFromAdTask(controller.context(), env,
                EnvTaskHelper.<AerodromeHeader>createEnvObjectHeader("AD404", EnvObjectType.AERODROME, "XXXX")).run();
        new RsGenerateFromAsTask(controller.context(), env,
                EnvTaskHelper.<AirspaceHeader>createEnvObjectHeader("AS404", EnvObjectType.AIRSPACE, "XXXX"), RestrictionGenerationType.ALL).run();
        AlignPointUsageTask align = new AlignPointUsageTask(controller.context(), env,
                EnvTaskHelper.<RestrictionHeader>createEnvObjectHeader("RS404", EnvObjectType.RESTRICTION, "XXXX"));
        align.run();

        // Each of the three runs sends one report, in run order. Its first error is FATAL and
        // names the unknown uid.
        for (int i = 0; i < 3; i++) {
            assertEquals(ValidationClassification.FATAL, report(i).getErrors()[0].getClassification());
        }
        assertEquals(List.of("Unknown uid AD404", "Unknown uid AS404", "Unknown uid RS404"),
                List.of(report(0), report(1), report(2)).stream().map(r -> r.getErrors()[0].getErrorMessage()).toList());
        assertTrue(controller.callsTo("showDetail").isEmpty());
        // The alignment still ends in SUCCESS; the failure shows only in its report.
        assertEquals(TaskStatus.SUCCESS, align.getStatus());
    }
}
