/*
 * Locks an environment object by adding it to a DMR and, if that succeeds, retrieves the object
 * and opens it for editing in the controller. The DMR comes from the constructor or, when that is
 * null, from EnvTaskHelper. With no DMR the task is cancelled. If the lock is refused, the
 * controller is told, the task ends with a warning, and the parent list window may be shut down
 * after a confirmation prompt or when closeIfLocked is set.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectListEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

/**
 * <b>Intent</b><br>
 * Attempts to acquire a lock on an environment object and if successful retrieves it
 * so that it can be used by the user.<br>
 */
public class LockTask<
                      R extends EnvObjectHeader,
                      O extends EnvObject,
                      L extends EnvObjectUpdate,
                      S extends EnvObjectState,
                      STUB extends EnvObjectEditionControllerStub<R, O, L, S>
                     > extends AbstractTask<STUB> {

    private final ChmiDataRelease dr;
    private final R ref;
    /**
     * This may be null; doExecute then asks EnvTaskHelper for one.
     */
    private final String dmr;
    /**
     * This is used only to look up a DMR id when none was given.
     */
    private final EnvApplicationControllerStub envCtrl;
    /**
     * The list controller shut down when a locked object leads to closing the window; it must be
     * non-null on that path.
     */
    private final EnvObjectListEditionControllerStub parent;
    /**
     * When true, the close prompt is skipped and shutdown of the parent is requested directly
     * after a failed lock.
     */
    private boolean closeIfLocked = false;

    /**
     * Creates a new LockTask object.
     */
    public LockTask(
                    final UsageContext context, final EnvApplicationControllerStub envCtrl, final ChmiDataRelease dr, final String dmr, final R ref,
                    final EnvObjectListEditionControllerStub parent) {
        // The name is built the same way as LoadTask's, giving "Lock ABC" for business id ABC, or
        // "Lock " when the id is null.
        super(context, "Lock" + ((EnvObjectHeaderHelper.getBusinessId(ref) == null) ? " " : (" " + EnvObjectHeaderHelper.getBusinessId(ref))));

        this.envCtrl = envCtrl;
        this.dr = dr;
        this.ref = ref;
        this.dmr = dmr;
        this.parent = parent;

    }

	@SuppressWarnings("unchecked")
    protected void doExecute() throws ServiceException {
    	
    	
        // The local dmr shadows the field. A constructor value wins; otherwise the user context
        // and envCtrl are used to obtain one.
        String dmr = (this.dmr == null) ? EnvTaskHelper.getDmrId(getContext(), this.envCtrl) : this.dmr;
        // With no DMR there is nothing to lock into, so the task is cancelled before any service
        // call.
        if (dmr == null) {
            setStatusCancelled(null);
            return;
        }

        // Adding the object to the DMR is the lock attempt; a true status means the lock was
        // granted.
        BooleanStatus status = CuaServiceProvider.addObjectToDMR(getContextualString(), dr.getCuaDataRelease(), dmr,
                                                                 ref);

        if (status.getStatus()) {
        	
            // Retrieval happens only after the lock is held, so the edited copy is the one now
            // locked.
            O object = (O)CuaServiceProvider.retrieve(getContextualString(), dr.getCuaDataRelease(), ref);

            if (object == null) {
                // Unlike the success path, the controller is not notified here; only the user sees
                // the error.
                displayError("Retrieve", "", "Object does not longer exists");
                setStatusFinishedError(null);
            } else {
                ((EnvObjectEditionControllerStub<R,O,L,S>)getResponsibleController()).editObject(dr, dmr, object);
            }
        } else {
            ((EnvObjectEditionControllerStub<R,O,L,S>)getResponsibleController()).lockFailed();
            // The warning status is set before the prompt, so it stands whatever the user answers.
            setStatusFinishedWarning(null);

            // Short-circuit evaluation means displayWarning is not shown at all when closeIfLocked
            // is true. Otherwise the window closes only when the prompt returns PromptChoices.OK.
            if ((closeIfLocked == true) || (PromptChoices.OK == displayWarning("Object locked", "", "The object is locked, do you want to close the window?",
                                                                               PromptOptions.YES_NO))) {
                // The shutdown is two-phase: shutdown runs only if the prepare step reports
                // SUCCESS, and any other status leaves the window open.
                parent.prepareShutdown(new IProcedureStatusListener() {
                        public void procedureCompleted(ProcedureStatus status) {
                            if (status == ProcedureStatus.SUCCESS) {
                                parent.shutdown();
                            }
                        }
                    });
            }
        }
    }
}
