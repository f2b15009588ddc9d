/*
 * Sends an edited environment object to the service for update, then acts on the validation
 * report. A FATAL classification hands the report to the controller. Otherwise the user is told
 * the save succeeded, the object is removed from the DMR to release the lock, and the unadapted
 * object is redisplayed. When shutdownAfterSave is set, the controller gets notifyShutdownStatus
 * on the fatal, unlock-success, unlock-failure and service-exception paths. Otherwise a given
 * parent list controller is asked to prepare and then perform its shutdown. ServiceExceptions are
 * rethrown after that notification.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectListEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

/**
 * <b>Intent</b><br>
 * Save the editing performed on an object into that object.<br>
 */
public class SaveTask<R extends EnvObjectHeader,
                      O extends EnvObject,
                      L extends EnvObjectUpdate,
                      S extends EnvObjectState,
                      STUB extends EnvObjectEditionControllerStub<R, O, L, S>
                     > extends AbstractTask<STUB> {

    private final ChmiDataRelease dr;
    private final R ref;
    private final O obj;
    /**
     * This is the object redisplayed after a successful unlock; the shorter constructor makes it
     * the same object as obj.
     */
    private final O unadaptedObj;
    /**
     * When non-null, this is sent to the service instead of obj.
     */
    private final L liveUpdate;
    /**
     * This marks a save made as part of closing the screen, so the outcome must be reported
     * through notifyShutdownStatus.
     */
    private final boolean shutdownAfterSave;
    private final EnvObjectListEditionControllerStub parent;

    /**
     * Creates a new SaveTask object.
     */
    public SaveTask(final UsageContext context, final ChmiDataRelease dr, final R ref, final O obj,
                    final L liveUpdate, final boolean shutdownAfterSave,
                    final EnvObjectListEditionControllerStub parentForScreenClosure) {
        // This delegates with obj as unadaptedObj, so the redisplay shows the same instance that
        // was saved.
        this(context, dr, ref, obj, liveUpdate, obj, shutdownAfterSave, parentForScreenClosure);
    }

    /**
     * Creates a new SaveTask object.
     */
    public SaveTask(final UsageContext context, final ChmiDataRelease dr, final R ref, final O obj,
                    final L liveUpdate, final O unadaptedObj, final boolean shutdownAfterSave,
                    final EnvObjectListEditionControllerStub parentForScreenClosure) {
        // The name is "Save " plus the business id, for example "Save ABC", or "Save " when the id
        // is null.
        super(context, "Save" + ((obj.getBid() == null) ? " " : (" " + ((EnvObject)obj).getBid())));

        this.dr = dr;
        this.ref = ref;
        this.obj = obj;
        this.liveUpdate = liveUpdate;
        this.unadaptedObj = unadaptedObj;
        this.shutdownAfterSave = shutdownAfterSave;
        this.parent = parentForScreenClosure;
    }

    protected void doExecute() throws ServiceException {
     try{
        // This is used only to build the success message.
        String title = EnvObjectHeaderHelper.getBusinessId(ref);

        // The payload is liveUpdate when present, otherwise obj. The report classifies any
        // validation problems.
        ValidationReport report = CuaServiceProvider.update(getContextualString(), dr.getCuaDataRelease(),
                                                            (liveUpdate != null) ? (EnvObject)liveUpdate
                                                                                 : (EnvObject)obj);

        // Only the FATAL level changes the flow below; lower classifications count as success.
        ValidationClassification mostSeriousError = EnvTaskHelper.getMostSeriousError(report);
        
        // The shutdown failure is notified before the report is handed over, so the closing screen
        // learns of it first.
        if (shutdownAfterSave && (mostSeriousError == ValidationClassification.FATAL)) {
            ((EnvObjectEditionControllerStub<R,O,L,S>)getResponsibleController()).notifyShutdownStatus(ProcedureStatus.FAILURE);
        }
        
        if (mostSeriousError == ValidationClassification.FATAL) {            
            ((EnvObjectEditionControllerStub<R,O,L,S>) getResponsibleController()).handleValidationReport(report);
        } else {
            // For type X and title ABC the message reads "Save of X ABC completed successfully". A
            // null or empty title leaves two spaces between X and "completed".
            displayInfo("Save", "",
                        "Save of " + EnvObjectHeaderHelper.getType(ref).toString() + " " +
                        (((title != null) && !title.equals("")) ? title : "") + " completed successfully",
                        PromptOptions.OK);

            if (mostSeriousError != ValidationClassification.FATAL) {
                ((EnvObjectEditionControllerStub<R,O,L,S>) getResponsibleController()).saveSucceeded();

                BooleanStatus status = null;

                // This uses the same monitor as LoadTask's retrieval, so the unlock does not
                // interleave with a retrieve on the same release instance.
                synchronized (dr) {
                    // Removing the object from the DMR releases the lock that LockTask took with
                    // addObjectToDMR.
                    status = CuaServiceProvider.removeObjectFromDMR(getContextualString(), dr.getCuaDataRelease(),
                                                                    ref);

                }

                // A null or false status means the unlock failed, even though the update already
                // went through.
                if ((status != null) && (status.getStatus())) {
                    ((EnvObjectEditionControllerStub<R,O,L,S>) getResponsibleController()).displayObject(dr, unadaptedObj);
                    // The shutdown flag takes precedence: with it set, the parent is not asked to
                    // shut down here.
                    if (shutdownAfterSave) {
                        ((EnvObjectEditionControllerStub<R,O,L,S>)getResponsibleController()).notifyShutdownStatus(ProcedureStatus.SUCCESS);
                    } else if (this.parent != null) {
                        // Success is recorded before the two-phase parent shutdown, which closes
                        // only when prepare reports SUCCESS.
                        setStatusFinishedSuccess(null);
                        this.parent.prepareShutdown(new IProcedureStatusListener() {
                                public void procedureCompleted(final ProcedureStatus status) {
                                    if (status == ProcedureStatus.SUCCESS) {
                                        parent.shutdown();
                                    }
                                }
                            });
                    }
                } else {
                    // The saved data stays stored; only the lock release failed, so the task ends
                    // in error.
                    displayError("Edit", "", "Save succeeded, but unable to unlock object");
                    if (shutdownAfterSave) {
                        ((EnvObjectEditionControllerStub<R,O,L,S>)getResponsibleController()).notifyShutdownStatus(ProcedureStatus.FAILURE);
                    }
                    setStatusFinishedError(null);
            }
            } else {
                if (shutdownAfterSave) {
                    ((EnvObjectEditionControllerStub<R,O,L,S>)getResponsibleController()).notifyShutdownStatus(ProcedureStatus.FAILURE);
                }
            }
        }
     } catch (ServiceException e) {
        // A closing screen is told the save failed before the exception leaves the task.
        if (shutdownAfterSave) {
            ((EnvObjectEditionControllerStub<R,O,L,S>)getResponsibleController()).notifyShutdownStatus(ProcedureStatus.FAILURE);
        }
        throw e;
     }
    }
}
