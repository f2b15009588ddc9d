package selveria.cfmu.chmi.task.env.common;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectListEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ControllerRecorder;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.pt.Point;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 1, 2 and 4: load and show an object, lock it in a DMR, unlock it. */
class LoadLockUnlockTasksTest {

    private final ControllerRecorder controller = new ControllerRecorder(EnvObjectEditionControllerStub.class,
            EnvApplicationControllerStub.class, EnvObjectListEditionControllerStub.class);
    private final UsageContext context = controller.context();
    private final EnvApplicationControllerStub envApp = controller.as(EnvApplicationControllerStub.class);
    private final EnvObjectListEditionControllerStub window = controller.as(EnvObjectListEditionControllerStub.class);
    private ChmiDataRelease dr;
    private PointHeader ref;

    @BeforeEach
    void storeAPoint() throws ServiceException {
        CuaClientService.disconnect();
        dr = DataReleaseTaskHelper.toChmiDataRelease(selveria.cfmu.chmi.task.CuaServiceProvider.retrieveAllDataReleases("tester")).get(0);
        ProcessCuaServiceProvider.create("tester", "DMR1", "first");
        ProcessCuaServiceProvider.create("tester", "DMR2", "second");
        Point point = new Point();
        point.setBid("KOK");
        ref = EnvTaskHelper.createEnvObjectHeader(CuaServiceProvider.create("tester", dr.getCuaDataRelease(), "DMR1", point).getUid(),
                EnvObjectType.POINT, "KOK");
        CuaServiceProvider.removeObjectFromDMR("tester", dr.getCuaDataRelease(), ref);
    }

    private boolean lockedBy(String dmrId) throws ServiceException {
        return ProcessCuaServiceProvider.viewLocks("tester", dr.getCuaDataRelease()).length == 1
                && ProcessCuaServiceProvider.viewLocks("tester", dr.getCuaDataRelease())[0].getDmrId().equals(dmrId);
    }

    @Test
    void anObjectIsLoadedAndShownAndAListOfObjectsOpensADetailEach() {
        LoadTask<?, PointHeader, ?, ?, ?> task = new LoadTask<>(context, dr, ref);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertEquals("KOK", ((Point) controller.callsTo("displayObject").get(0)[1]).getBid());

        EnvObjectHeader other = EnvTaskHelper.createEnvObjectHeader("PT9", EnvObjectType.POINT, "OTHER");
        new EnvObjectListShowDetailTask(context, List.of(ref, other), envApp).run();
        assertEquals(List.of(ref, other), controller.callsTo("showDetail").stream().map(args -> args[2]).toList());
    }

    @Test
    void anObjectThatNoLongerExistsIsReportedByTheLoad() throws ServiceException {
        CuaServiceProvider.remove("tester", dr.getCuaDataRelease(), ref);
        LoadTask<?, PointHeader, ?, ?, ?> task = new LoadTask<>(context, dr, ref);
        task.run();
        assertEquals(TaskStatus.ERROR, task.getStatus());
        assertEquals(List.of("ERROR: Object no longer exists"), controller.messages());
        assertTrue(controller.callsTo("displayObject").isEmpty());
    }

    @Test
    void anObjectIsLockedInTheDmrTheUserPicksThenEdited() throws ServiceException {
        LockTask<PointHeader, ?, ?, ?, ?> task = new LockTask<>(context, envApp, dr, null, ref, window);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertEquals(2, ((List<?>) controller.callsTo("selectDmr").get(0)[1]).size());
        Object[] edit = controller.callsTo("editObject").get(0);
        assertEquals("DMR1", edit[1]);
        assertEquals("KOK", ((Point) edit[2]).getBid());
        assertTrue(lockedBy("DMR1"));
    }

    @Test
    void aLockHeldByAnotherDmrOffersToCloseTheWindow() throws ServiceException {
        CuaServiceProvider.addObjectToDMR("tester", dr.getCuaDataRelease(), "DMR2", ref);
        LockTask<PointHeader, ?, ?, ?, ?> task = new LockTask<>(context, envApp, dr, "DMR1", ref, window);
        task.run();
        assertEquals(TaskStatus.WARNING, task.getStatus());
        assertEquals(1, controller.callsTo("lockFailed").size());
        assertEquals(List.of("WARNING: The object is locked, do you want to close the window?"), controller.messages());
        assertTrue(lockedBy("DMR2"));
        ((IProcedureStatusListener) controller.callsTo("prepareShutdown").get(0)[0]).procedureCompleted(ProcedureStatus.SUCCESS);
        assertEquals(1, controller.callsTo("shutdown").size());
    }

    @Test
    void aChangedObjectIsUnlockedOnceTheUserConfirmsThenReloaded() throws ServiceException {
        CuaServiceProvider.addObjectToDMR("tester", dr.getCuaDataRelease(), "DMR1", ref);
        controller.answer("notifyMessage", PromptChoices.NO);
        UnlockTask<PointHeader, ?, ?, ?, ?> refused = new UnlockTask<>(context, dr, ref, true, false, false, window);
        refused.run();
        assertEquals(TaskStatus.CANCELLED, refused.getStatus());
        assertTrue(lockedBy("DMR1"));

        controller.answer("notifyMessage", PromptChoices.OK);
        UnlockTask<PointHeader, ?, ?, ?, ?> task = new UnlockTask<>(context, dr, ref, true, false, false, window);
        task.run();
        assertEquals(TaskStatus.SUCCESS, task.getStatus());
        assertEquals("INFO: Are you sure you want to Unlock KOK ?", controller.messages().get(1));
        assertEquals(1, controller.callsTo("unplot").size());
        assertEquals(1, controller.callsTo("unlockSucceeded").size());
        assertEquals(ref, controller.callsTo("loadAndDisplayObject").get(0)[1]);
        assertFalse(lockedBy("DMR1"));
    }
}
