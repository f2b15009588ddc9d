/*
 * Fetches one historical version of an environment object, identified by a checkpoint id and a
 * new-state id, and hands it to the editing controller for display. The version is shown against a
 * data release built from a copy of the current release's Mdr and marked ARCHIVED, together with a
 * timestamp from DateHelper. A ServiceException from the retrieval propagates, and the controller
 * is then not called.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.VersionInfo;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

/**
 * <b>Intent</b><br>
 * Obtains the details of a specific modification made to an environment object.
 */
public class RetrieveVersionTask<R extends EnvObjectHeader,
                O extends EnvObject,
                L extends EnvObjectUpdate,
                S extends EnvObjectState,
                STUB extends EnvObjectEditionControllerStub<R, O, L, S>
               > extends AbstractTask<STUB> {

    /**
     * This is the release whose service-side counterpart scopes the lookup, and whose Mdr is
     * copied for the archived view.
     */
    private ChmiDataRelease dr;
    private final R ref;
    private final O obj;
    /**
     * This supplies the checkpoint id and new-state id for the lookup, and is passed back to the
     * controller; it must be non-null.
     */
    private VersionInfo versionInfo;


    /**
     * Creates a new RetrieveVersionTask object.
     */
    public RetrieveVersionTask(final UsageContext context, final ChmiDataRelease dr, final R ref, final O obj,
                               final VersionInfo versionInfo) {
        // As in GetVersionSummaryTask, obj.getBid() is read here, so obj must be non-null at
        // construction.
        super(context, "Retrieve history details of " + obj.getBid());
        this.dr = dr;
        this.ref = ref;
        this.obj = obj;
        this.versionInfo = versionInfo;
    }

    public boolean canBeForgotten() {
        return true;
    }

    /**
     * The unchecked warning covers the cast of the responsible controller to the parameterized
     * stub.
     */
    @SuppressWarnings("unchecked")
    protected void doExecute() throws ServiceException {

        // Both ids come from the same VersionInfo, so the checkpoint and the state after it are
        // taken as one pair.
        EnvObject object = CuaServiceProvider.retrieveVersion(getContextualString(), dr.getCuaDataRelease(), ref, obj,
                                                              versionInfo.getCpId(), versionInfo.getNewStateId());

        // the historical version is shown in a copy of the data release marked as archived
        ChmiDataRelease archivedDr = new ChmiDataRelease(dr.getMdr().copy());
        // The status is set on the Mdr held by archivedDr, which was built from the result of
        // copy() rather than from dr's own Mdr.
        archivedDr.getMdr().setReleaseStatus(DataReleaseType.ARCHIVED);
        ((EnvObjectEditionControllerStub<R, O, L, S>) getResponsibleController()).showHistoryCheckpoint(versionInfo,
                                                                                                        archivedDr,
                                                                                                        object,
                                                                                                        DateHelper.createDateTime());
    }
}
