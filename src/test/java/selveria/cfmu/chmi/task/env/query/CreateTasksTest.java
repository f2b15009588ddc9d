/*
 * Tests the tasks that open the creation of an ENV object. Each test seeds objects with create and
 * scripts user answers with controller.answer. It then runs an EnvObjectCreateTask or an
 * RlCreateTask and reads back the recorded launchCreation, notifyMessage and selection calls. The
 * BeforeEach method opens a fresh server with DMR1 before every test, so business ids seeded in
 * one test are not seen by another. A launchCreation call is read by position: usage context, data
 * release, DMR name, header, then the object.
 */
package selveria.cfmu.chmi.task.env.query;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.FlowHeader;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.AdQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.FwQueryControllerStub;
import selveria.cfmu.chmi.controller.env.query.RlQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.query.rl.RlCreateTask;
import selveria.cfmu.cua.domain.env.ReferenceLocationType;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.fw.Flow;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.rl.ReferenceLocation;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static selveria.cfmu.chmi.task.ControllerRecorder.create;

class CreateTasksTest {

    /**
     * Exact text of the warning expected when the business id already exists. Tests compare whole
     * message lists, so a change of wording must be made here too.
     */
    private static final String ID_IN_USE = "INFO: The given id already exists in the ENV database. Do you wish to continue?";
    /**
     * This one recorder serves all four controller types. env is its view as the application
     * controller and context its usage context; both are passed to every task.
     */
    private final ControllerRecorder controller = new ControllerRecorder(EnvApplicationControllerStub.class,
            AdQueryControllerStub.class, FwQueryControllerStub.class, RlQueryControllerStub.class);
    private final EnvApplicationControllerStub env = controller.as(EnvApplicationControllerStub.class);
    private final UsageContext context = controller.context();
    /**
     * Data release of the server opened before each test, expected as the second launchCreation
     * argument.
     */
    private ChmiDataRelease dr;

    @BeforeEach
    void connectToANewServer() throws ServiceException {
        dr = ControllerRecorder.newServerWithDmr1();
    }

    /**
     * Gives a fresh header the business id to create and returns it with its own static type, so
     * it can be passed straight to the typed task constructors.
     */
    private static <R extends EnvObjectHeader> R ref(R header, String bid) {
        EnvObjectHeaderHelper.setBusinessId(header, bid);
        return header;
    }

    @Test
    void aNewIdOpensTheCreationInTheChosenDmr() {
        FlowHeader ref = ref(new FlowHeader(), "FLOW1");
        Flow flow = new Flow();

        new EnvObjectCreateTask<Flow, FlowHeader, FwQueryControllerStub>(context, "New flow", env, ref, flow, true).run();

        // Wrapping the recorded argument array in List.of checks all five arguments in one equals,
        // including the very header and flow instances passed in.
        assertEquals(List.of(context, dr, "DMR1", ref, flow), List.of(controller.callsTo("launchCreation").get(0)));
        // No message is shown because nothing named FLOW1 exists yet on the fresh server.
        assertTrue(controller.messages().isEmpty());
    }

    @Test
    void anIdInUseIsWarnedAboutAndNoStopsTheCreation() throws ServiceException {
        // Seeding a flow named FLOW1 makes the task's id check find a clash.
        create(new Flow(), "FLOW1");
        // The scripted NO answer to the warning prompt is what stops the creation.
        controller.answer("notifyMessage", PromptChoices.NO);

        new EnvObjectCreateTask<Flow, FlowHeader, FwQueryControllerStub>(context, "New flow", env,
                ref(new FlowHeader(), "FLOW1"), new Flow(), false).run();

        assertEquals(List.of(ID_IN_USE), controller.messages());
        assertTrue(controller.callsTo("launchCreation").isEmpty());
    }

    @Test
    void anAerodromeEmbeddedInNesIsCreatedWithoutDmr() {
        new EnvObjectCreateTask<Aerodrome, AerodromeHeader, AdQueryControllerStub>(context, "New aerodrome", env,
                ref(new AerodromeHeader(), "EBBR"), new Aerodrome(), true).run();

        // For the aerodrome the third launchCreation argument, the DMR, is null, and no DMR is
        // asked for.
        assertNull(controller.callsTo("launchCreation").get(0)[2]);
        assertTrue(controller.callsTo("selectDmr").isEmpty());
    }

    @Test
    void aReferenceLocationIsCreatedOnTheObjectOfItsId() throws ServiceException {
        // KOK exists both as a point and as a flow, and KOL is a point that the exact pattern KOK
        // must not match. The SP type in the parameters is expected to resolve to the point, not
        // the flow.
        String point = create(new Point(), "KOK");
        create(new Point(), "KOL");
        create(new Flow(), "KOK");
        RlQueryParameters params = new RlQueryParameters();
        params.setIdPattern("KOK");
        params.setType(ReferenceLocationType.SP);
        ReferenceLocationHeader ref = ref(new ReferenceLocationHeader(), "KOK");
        ReferenceLocation location = new ReferenceLocation();

        // With exactly one matching object, the task puts that object's identity into the
        // location's id before launching the creation in DMR1.
        new RlCreateTask(context, "New RL", env, params, ref, location).run();

        Object[] creation = controller.callsTo("launchCreation").get(0);
        assertEquals("DMR1", creation[2]);
        assertSame(location, creation[4]);
        // The id carries the uid returned when the point was seeded and the type POINT.
        assertEquals(point, location.getId().getUid());
        assertEquals(EnvObjectType.POINT, EnvObjectHeaderHelper.getType(location.getId()));
        assertTrue(controller.messages().isEmpty());
    }

    @Test
    void aReferenceLocationIsNotCreatedWhenTheUserChoosesNoneOfTheMatchingObjects() throws ServiceException {
        // KO% matches both KOK and KOL, so the task must ask the user to choose.
        create(new Point(), "KOK");
        create(new Point(), "KOL");
        RlQueryParameters params = new RlQueryParameters();
        params.setIdPattern("KO%");
        params.setType(ReferenceLocationType.SP);
        ReferenceLocation location = new ReferenceLocation();
        // A null answer to the choice means the user picked none of the results.
        controller.answer("selectAmongMultipleResults", null);
        RlCreateTask task = new RlCreateTask(context, "New RL", env, params, ref(new ReferenceLocationHeader(), "KO%"), location);

        task.run();

        // The first argument of the choice call is the list of candidates: both points.
        assertEquals(2, ((List<?>) controller.callsTo("selectAmongMultipleResults").get(0)[0]).size());
        // Cancelling leaves the status CANCELLED and launches no creation. The location keeps a
        // null id.
        assertEquals(List.of(TaskStatus.CANCELLED, List.of()), List.of(task.getStatus(), controller.callsTo("launchCreation")));
        assertNull(location.getId());
    }

    @Test
    void aReferenceLocationOnAnUnknownIdIsRefusedAfterTheWarningOfAnRlInUse() throws ServiceException {
        // Only a reference location named EBBR exists and no aerodrome, so the id is in use but
        // has no AD object to stand on.
        create(new ReferenceLocation(), "EBBR");
        RlQueryParameters params = new RlQueryParameters();
        params.setIdPattern("EBBR");
        params.setType(ReferenceLocationType.AD);

        new RlCreateTask(context, "New RL", env, params, ref(new ReferenceLocationHeader(), "EBBR"), new ReferenceLocation()).run();

        // The in-use warning comes first. With no scripted answer the task goes on and then
        // reports that no object has this id.
        assertEquals(List.of(ID_IN_USE, "ERROR: The given id does not exist"), controller.messages());
        assertTrue(controller.callsTo("launchCreation").isEmpty());
    }
}
