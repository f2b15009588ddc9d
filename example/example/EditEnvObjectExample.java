/*
 * Walks the point "KOK" through create, load, lock, save, relock, unlock and version summary, in
 * that order, after picking the first data release and creating the DMR "DMR1". One dynamic proxy
 * stands for every controller the tasks call, and report prints each call and answers it. The
 * static fields pass state from main to report and back.
 */
package example;

import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectListEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.CuaServiceProvider;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.task.env.common.CreateTask;
import selveria.cfmu.chmi.task.env.common.GetVersionSummaryTask;
import selveria.cfmu.chmi.task.env.common.LoadTask;
import selveria.cfmu.chmi.task.env.common.LockTask;
import selveria.cfmu.chmi.task.env.common.SaveTask;
import selveria.cfmu.chmi.task.env.common.UnlockTask;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.VersionInfo;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.pt.Point;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits a point through the common/ tasks against the in-memory CUA stand-in. The caller's part is one
 * controller, a Proxy that prints what each task reports to it, confirms every prompt and works in one DMR.
 */
public final class EditEnvObjectExample {

    /**
     * Answered to every getCurrentDmr call; it is set before the first task runs.
     */
    private static DMRSignature dmr;

    /**
     * The Point last passed to editObject. It stays null until a task makes that call, and main
     * renames and saves this copy.
     */
    private static Point edited;

    public static void main(final String[] args) throws Exception {
        // Every call on any of the three interfaces goes to report.
        Object controller = Proxy.newProxyInstance(EditEnvObjectExample.class.getClassLoader(), new Class<?>[] {
            EnvObjectEditionControllerStub.class, EnvApplicationControllerStub.class, EnvObjectListEditionControllerStub.class},
            (proxy, method, arguments) -> report(method, arguments));
        // The proxy is each task's responsible controller, and "example" is the client id of every
        // server call.
        UsageContext context = new UsageContext((ControllerStub) controller, "example");
        EnvApplicationControllerStub envApp = (EnvApplicationControllerStub) controller;

        CuaClientService.connect();
        // retrieveAllDataReleases yields null, not an exception, when the server reports an error.
        ChmiDataRelease dr = DataReleaseTaskHelper.toChmiDataRelease(CuaServiceProvider.retrieveAllDataReleases("example")).get(0);
        // The listener is called at once with SUCCESS, so this line prints before the DMR is
        // created.
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(dr,
            status -> System.out.println("Current data release " + dr.getCuaDataRelease().getId() + ": " + status));
        ProcessCuaServiceProvider.create("example", "DMR1", "Example changes");
        dmr = ProcessCuaServiceProvider.retrieve("example", "DMR1");

        Point point = new Point();
        point.setBid("KOK");
        // Every later task addresses the point through this header, which is built from the type
        // and the bid with a null first argument.
        PointHeader ref = EnvTaskHelper.createEnvObjectHeader(null, EnvObjectType.POINT, "KOK");
        run(new CreateTask<>(context, envApp, dr, "DMR1", point, ref, false));
        run(new LoadTask<>(context, dr, ref));
        run(new LockTask<>(context, envApp, dr, null, ref, null));
        // Renames the copy handed to editObject, not the local point given to CreateTask.
        edited.setBid("KOKSY");
        run(new SaveTask<>(context, dr, ref, edited, null, false, null));
        // the save released the lock: lock again to show an unlock of a changed object
        run(new LockTask<>(context, envApp, dr, null, ref, null));
        run(new UnlockTask<>(context, dr, ref, true, false, false, null));
        run(new GetVersionSummaryTask<>(context, dr, ref, edited));
    }

    /**
     * Runs synchronously. AbstractTask.run catches every failure and always leaves a status, so
     * main continues after an error.
     */
    private static void run(final AbstractTask<?> task) {
        System.out.println(task.getName());
        task.run();
        System.out.println("  -> " + task.getStatus());
    }

    /** What the controller does when a task calls it: print the call, answer it. */
    private static Object report(final Method method, final Object[] arguments) {
        // Labels each argument, e.g. "Point KOK" for an env object, ids for releases and DMRs, and
        // String.valueOf otherwise. Calls without arguments arrive with null arguments.
        List<String> shown = new ArrayList<String>();
        for (Object argument : arguments == null ? new Object[0] : arguments) {
            shown.add(argument instanceof EnvObject ? argument.getClass().getSimpleName() + " " + ((EnvObject) argument).getBid()
                : argument instanceof ChmiDataRelease ? ((ChmiDataRelease) argument).getCuaDataRelease().getId()
                : argument instanceof UsageContext ? "context"
                : argument instanceof DMRSignature ? ((DMRSignature) argument).getData().getId()
                : argument instanceof VersionInfo[] ? versions((VersionInfo[]) argument)
                : String.valueOf(argument));
        }
        System.out.println("  controller." + method.getName() + "(" + String.join(", ", shown) + ")");
        // Index 2 is the object of editObject(dr, dmrId, object); the cast assumes a Point.
        if (method.getName().equals("editObject")) {
            edited = (Point) arguments[2];
        }
        // OK is the positive button of any prompt, so every question is confirmed; all other
        // methods get null.
        return method.getName().equals("notifyMessage") ? PromptChoices.OK
            : method.getName().equals("getCurrentDmr") ? dmr
            : method.getName().equals("getName") ? "example" : null;
    }

    /**
     * Joins each version's new state id as "[a, b]", or "[]" when the array is empty.
     */
    private static String versions(final VersionInfo[] versions) {
        List<String> shown = new ArrayList<String>();
        for (VersionInfo version : versions) {
            shown.add(version.getNewStateId());
        }
        return shown.toString();
    }
}
