/*
 * Asks the service provider for the recorded versions of one environment object and hands the
 * resulting array to the editing controller to display as history checkpoints. The constructor
 * captures the data release, the header and the object. doExecute makes a single service call with
 * no retry and passes the result straight to showHistoryCheckpoints.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.VersionInfo;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

/**
 * <b>Intent</b><br>
 * Obtains a list of history points for an environment object
 */
public class GetVersionSummaryTask<R extends EnvObjectHeader,
                                   O extends EnvObject,
                                   L extends EnvObjectUpdate,
                                   S extends EnvObjectState,
                                   STUB extends EnvObjectEditionControllerStub<R, O, L, S>
                                  > extends AbstractTask<STUB> {

    /**
     * The service-side release from getCuaDataRelease scopes the version lookup.
     */
    private ChmiDataRelease dr;
    private final R ref;
    private final O obj;


    /**
     * Creates a new GetVersionSummaryTask object.
     */
    public GetVersionSummaryTask(final UsageContext context, final ChmiDataRelease dr, final R ref, final O obj) {
        // The task name is built from obj.getBid(), so obj must be non-null when the task is
        // constructed.
        super(context, "Retrieve history versions of " + obj.getBid());
        this.dr = dr;
        this.ref = ref;
        this.obj = obj;
    }

    public boolean canBeForgotten() {
        return true;
    }

    protected void doExecute() throws ServiceException {

        // A ServiceException from versionSummary propagates out of doExecute, so the controller is
        // never called when the lookup fails. The array is forwarded unchanged.
        VersionInfo[] versionInfos = CuaServiceProvider.versionSummary(getContextualString(), dr.getCuaDataRelease(),
                                                                       ref, obj);

        ((EnvObjectEditionControllerStub<R, O, L, S>) getResponsibleController()).showHistoryCheckpoints(versionInfos);

    }
}
