/*
 * Releases the edit lock on one environment object in a data release, then sends the editing
 * controller down one of three follow-ups. It reports to a pending shutdown, reports to a pending
 * data release change, or redisplays the object. doExecute may first ask for confirmation, then
 * unplots and asks CuaServiceProvider to remove the object from the DMR. It branches on the
 * returned status or on one recognised exception message. When both follow-up flags are set, the
 * shutdown path is taken in every branch.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectListEditionControllerStub;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.EnvServiceException;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class UnlockTask<R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate, S extends EnvObjectState, STUB extends EnvObjectEditionControllerStub<R, O, L, S>>
        extends AbstractTask<STUB> {
    private final ChmiDataRelease dr;
    private final R ref;
    /**
     * When true, the user must confirm before the object is unlocked.
     */
    private final boolean wasChanged;
    private final boolean shutdownAfterUnlock;
    private final boolean drChangeAfterUnlock;

    /**
     * May be null, in which case closeParentWindow does nothing.
     */
    private final EnvObjectListEditionControllerStub parent;


    public UnlockTask(final UsageContext context, final ChmiDataRelease dr, final R ref, final boolean wasChanged,
            final boolean shutdownAfterUnlock, final boolean drChangeAfterUnlock, final EnvObjectListEditionControllerStub parentForScreenClosure) {
        // The name is "Unlock " followed by the business id, or just "Unlock " with a trailing
        // space when the id is null. The confirmation prompt reuses it.
        super(context, "Unlock" + (EnvObjectHeaderHelper.getBusinessId(ref) == null ? " " : " " + EnvObjectHeaderHelper.getBusinessId(ref)));
        this.dr = dr;
        this.ref = ref;
        this.wasChanged = wasChanged;
        this.shutdownAfterUnlock = shutdownAfterUnlock;
        this.drChangeAfterUnlock = drChangeAfterUnlock;
        this.parent = parentForScreenClosure;
    }

    @Override
    protected void doExecute() throws ServiceException {
        if (wasChanged == true) {
            PromptChoices choice;
            choice = displayInfo("Unlock", "", "Are you sure you want to " + getName() + " ?", PromptOptions.YES_NO);
            // Any answer other than OK cancels the task. If a shutdown or release change depends
            // on this unlock, that procedure is told CANCELLED.
            if (choice != PromptChoices.OK) {
                setStatusCancelled(null);
                if (shutdownAfterUnlock) {
                    getResponsibleController().notifyShutdownStatus(ProcedureStatus.CANCELLED);
                } else if (drChangeAfterUnlock) {
                    getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.CANCELLED);
                }
                return;
            }
        }

        // Unplotting happens before the removal call, so it has already taken effect even if
        // removal fails or throws.
        getResponsibleController().unplot();

        BooleanStatus status = null;
        try {
            status = CuaServiceProvider.removeObjectFromDMR(getContextualString(), dr.getCuaDataRelease(), ref);
        } catch(final EnvServiceException e){
            LoggerAccess.getLogger().log("Exception occured during the shutdown rolling back procedure : " + e.getMessage());
            // Only this message prefix is absorbed, meaning the release context no longer exists.
            // The user is warned and the task finishes as a success, sending the same
            // notifications as a normal unlock. The only difference is that the parent window is
            // closed instead of the object being reloaded. Any other EnvServiceException is
            // rethrown.
            if(e.getMessage().startsWith("You are currently working on an invalid data release")) {
                getResponsibleController().notifyMessage(MessageLevel.WARNING, "You are currently working on an invalid data release", "The following data release context does not exist anymore : " + dr.getCuaDataRelease().getId(), "The current window is going to be closed. Please rollback the current data release manually (if not already done).", PromptOptions.OK);
                getResponsibleController().unlockSucceeded();
                setStatusFinishedSuccess(null);
                if (shutdownAfterUnlock) {
                    getResponsibleController().notifyShutdownStatus(ProcedureStatus.SUCCESS);
                } else if (drChangeAfterUnlock) {
                    getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.SUCCESS);
                } else {
                    closeParentWindow();
                }
                return;
            } else {
                throw e;
            }
        }
        // status is non-null here, because the only path that leaves it null either returns or
        // throws above.
        if (status.getStatus()) {
            getResponsibleController().unlockSucceeded();
            setStatusFinishedSuccess(null);
            if (shutdownAfterUnlock) {
                getResponsibleController().notifyShutdownStatus(ProcedureStatus.SUCCESS);
            } else if (drChangeAfterUnlock) {
                getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.SUCCESS);
            } else {
                // With no procedure waiting, the object is reloaded and shown again from the same
                // release.
                getResponsibleController().loadAndDisplayObject(dr, ref);
            }
        } else {
            PromptChoices choice;
            // On a failed unlock during shutdown or a release change, the user decides the
            // outcome. OK lets the procedure continue with SUCCESS, and any other answer cancels
            // it. The task itself ends as a success either way.
            if (shutdownAfterUnlock) {
                choice = displayWarning("Unlock failed", "", "Are you sure you want to close the window ?", PromptOptions.YES_NO);
                setStatusFinishedSuccess(null);
                if (choice == PromptChoices.OK) {
                    getResponsibleController().notifyShutdownStatus(ProcedureStatus.SUCCESS);
                } else {
                    getResponsibleController().notifyShutdownStatus(ProcedureStatus.CANCELLED);
                }
            } else if (drChangeAfterUnlock) {
                choice = displayWarning("Unlock failed", "", "Are you sure you want to close the window ?", PromptOptions.YES_NO);
                setStatusFinishedSuccess(null);
                if (choice == PromptChoices.OK) {
                    getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.SUCCESS);
                } else {
                    getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.CANCELLED);
                }
            } else {
                // Only a plain failed unlock, with no follow-up procedure, marks the task as an
                // error and closes the parent window.
                setStatusFinishedError(null);
                closeParentWindow();
            }
        }
    }

    /**
     * Asks the parent to prepare its shutdown, and shuts it down only when the listener receives
     * SUCCESS. Any other status leaves the window open.
     */
    private void closeParentWindow() {
        if (parent != null) {
            parent.prepareShutdown(new IProcedureStatusListener() {
                @Override
                public void procedureCompleted(final ProcedureStatus status) {
                    if (status == ProcedureStatus.SUCCESS) {
                        parent.shutdown();
                    }
                }
            });
        }
    }
}
