/*
 * Checks the tasks that load the units related to a given unit, each through one role of the
 * relationships stored on the other units' states. Every unit is created on a new server with one
 * state that holds its relationships. Each task reports the units it found to a display method of
 * a recorded controller, read back by business id. The last two tests cover a validity period that
 * misses every state and a header whose uid was never stored.
 */
package selveria.cfmu.chmi.task.env.ut;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.UnitHeader;
import selveria.cfmu.airspace.iem.UnitType;
import selveria.cfmu.chmi.controller.env.query.ut.AtssRelationshipsPanelControllerStub;
import selveria.cfmu.chmi.controller.env.query.ut.EntryNodeRelationshipsPanelControllerStub;
import selveria.cfmu.chmi.controller.env.query.ut.UtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.util.PeriodHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.UnitRole;
import selveria.cfmu.cua.domain.env.ut.Unit;
import selveria.cfmu.cua.domain.env.ut.UnitRelationship;
import selveria.cfmu.cua.domain.env.ut.UnitState;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class UnitTasksTest {

    /**
     * Milliseconds in one day, the unit of every offset from the release date.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private ChmiDataRelease dr;
    private long release;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        dr = ControllerRecorder.newServer();
        release = dr.getMdr().getReleaseId().getReleaseDate().getTime();
        // Units are created in process DMR1, which must exist first.
        ProcessCuaServiceProvider.create("tester", "DMR1", "desc");
    }

    /**
     * One relationship held by the unit whose state lists it, pointing at unit with the given
     * role.
     */
    private static UnitRelationship related(UnitHeader unit, UnitRole role) {
        UnitRelationship relationship = new UnitRelationship();
        relationship.setUnit(unit);
        relationship.setRole(role);
        return relationship;
    }

    /** A unit with one state from the release date on, holding the relationships. */
    private UnitHeader unit(String bid, UnitType type, UnitRelationship... relationships) throws ServiceException {
        UnitState state = new UnitState();
        // The state ends ten days after the release date; the validities used below lie inside it
        // or wholly before it.
        state.setPeriod(PeriodHelper.createPeriod(release, release + 10 * DAY));
        state.setRelationships(relationships);
        Unit unit = new Unit();
        unit.setBid(bid);
        unit.setUnitType(type);
        unit.setStates(new UnitState[] {state});
        return EnvTaskHelper.createEnvObjectHeader(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", unit).getUid(),
                EnvObjectType.UNIT, bid);
    }

    /**
     * Business ids of the headers in the first argument of the first call to method, in displayed
     * order; get(0) throws if method was never called.
     */
    private static List<String> bids(ControllerRecorder controller, String method) {
        return ((List<?>) controller.callsTo(method).get(0)[0]).stream().map(h -> ((EnvObjectHeader) h).getBusinessId()).toList();
    }

    /**
     * Relationships sit on the related unit and point back, so ACC1, holding a PARENT relationship
     * to ATSS1, loads as a child of ATSS1.
     */
    @Test
    void theRelatedUnitsOfAUnitAreLoadedFromItsRelationships() throws ServiceException {
        UnitHeader atss = unit("ATSS1", UnitType.ATSU);
        UnitHeader node = unit("EN1", UnitType.ATSU);
        UnitHeader fmp = unit("FMP1", UnitType.FMP);
        // ACC1 and ACC2 both comprise ATSS1 and are its ATC units; ACC1 and APP1 name ATSS1 as
        // PARENT and are its children; ACC1 and TWR1 name FMP1 as RECEIVER and are the units FMP1
        // gets messages from.
        unit("ACC1", UnitType.ACC, related(atss, UnitRole.COMPRISING), related(atss, UnitRole.PARENT), related(fmp, UnitRole.RECEIVER));
        unit("ACC2", UnitType.ACC, related(atss, UnitRole.COMPRISING), related(node, UnitRole.INTERFACING));
        // TWR1 and APP1 both cover ATSS1, yet only TWR1 is expected among the servicing towers.
        unit("TWR1", UnitType.TWR, related(atss, UnitRole.COVERING), related(fmp, UnitRole.RECEIVER));
        unit("APP1", UnitType.APP, related(atss, UnitRole.COVERING), related(atss, UnitRole.PARENT));
        // One day from the release date, inside every unit's state.
        Period validity = PeriodHelper.createPeriod(release, release + DAY);
        // All three controller classes are registered in one recorder so that every display call
        // of the five tasks is recorded.
        ControllerRecorder controller = new ControllerRecorder(AtssRelationshipsPanelControllerStub.class,
                EntryNodeRelationshipsPanelControllerStub.class, UtEditionControllerStub.class);

        new LoadAtcUnitsTask(controller.context(), dr, validity, atss).run();
        new LoadTwrUnitsTask(controller.context(), dr, validity, atss).run();
        // EN1 is reached only through ACC2's INTERFACING relationship, so the ATS units of EN1 are
        // just ACC2.
        new LoadAtsUnitsTask(controller.context(), dr, validity, node).run();
        new LoadChildUnitsTask(controller.context(), dr, validity, atss).run();
        new LoadGetMessageFromUnitsTask(controller.context(), dr, validity, fmp).run();

        // The expected lists follow the order in which the units were created, and assertEquals
        // compares them in order.
        assertEquals(List.of("ACC1", "ACC2"), bids(controller, "displayAtcUnits"));
        assertEquals(List.of("TWR1"), bids(controller, "displayServicingTowers"));
        assertEquals(List.of("ACC2"), bids(controller, "displayAtsUnits"));
        assertEquals(List.of("ACC1", "APP1"), bids(controller, "displayChildUnits"));
        assertEquals(List.of("ACC1", "TWR1"), bids(controller, "displayGetMessageFromUnits"));
    }

    /**
     * The validity [release - DAY, release) ends where the only state starts, so ACC1's PARENT
     * relationship is not found.
     */
    @Test
    void aRelationshipOutsideTheValidityPeriodIsNotLoaded() throws ServiceException {
        UnitHeader atss = unit("ATSS1", UnitType.ATSU);
        unit("ACC1", UnitType.ACC, related(atss, UnitRole.PARENT));
        ControllerRecorder controller = new ControllerRecorder(UtEditionControllerStub.class);

        new LoadChildUnitsTask(controller.context(), dr, PeriodHelper.createPeriod(release - DAY, release), atss).run();

        // The display is still called, with an empty list, alongside an INFO message.
        assertEquals(List.of(), bids(controller, "displayChildUnits"));
        assertEquals(List.of("INFO: No Results found for 'Child Unit' Load"), controller.messages());
    }

    @Test
    void anUnknownUnitIsReportedAndEndsTheLoadInError() {
        // A header whose uid was never stored on the server.
        UnitHeader gone = EnvTaskHelper.createEnvObjectHeader("UT999", EnvObjectType.UNIT, "GONE");
        ControllerRecorder controller = new ControllerRecorder(AtssRelationshipsPanelControllerStub.class);
        LoadAtcUnitsTask task = new LoadAtcUnitsTask(controller.context(), dr, PeriodHelper.createPeriod(release, release + DAY), gone);

        task.run();

        assertEquals(TaskStatus.ERROR, task.getStatus());
        assertEquals(List.of("ERROR: Object does no longer exist"), controller.messages());
        // The error stops the load before any display call.
        assertEquals(0, controller.callsTo("displayAtcUnits").size());
    }
}
