/*
 * Retrieves the latest definition of an environment object and asks the editing controller to
 * display it, without adding the object to a DMR. doExecute wraps doExecuteSafely with one delayed
 * retry when the service reports it is busy. The retrieval is done while holding the data
 * release's monitor. A null result is reported to the user as a vanished object, and the task ends
 * in error.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

/**
 * <b>Intent</b><br>
 * Retrieves an environment object for the purpose of displaying its latest definition
 * without locking it in update mode.<br>
 */
public class LoadTask<STUB extends EnvObjectEditionControllerStub<R, O, L, S>,
                      R extends EnvObjectHeader,
                      O extends EnvObject,
                      L extends EnvObjectUpdate,
                      S extends EnvObjectState> extends AbstractTask<STUB> {
    /**
     * Also used as the lock object in doExecuteSafely.
     */
    private final ChmiDataRelease dr;
    private final R ref;


    /**
     * Creates a new LoadTask object.
     */
    public LoadTask(final UsageContext context, final ChmiDataRelease dr, final R ref) {
        // The name is "Retrieve" plus a space and the business id. For an id of ABC it reads
        // "Retrieve ABC"; a null id gives "Retrieve " with a trailing space.
        super(context, "Retrieve" + ((EnvObjectHeaderHelper.getBusinessId(ref) == null) ? " " : (" " + EnvObjectHeaderHelper.getBusinessId(ref))));
        this.dr = dr;
        this.ref = ref;
    }


    /**
     * Retries once after a pause when the service reports it is busy.
     */
    @SuppressWarnings("unchecked")
    protected void doExecute() throws ServiceException, InterruptedException {
        try {
            doExecuteSafely();
        } catch(ServiceException se) {
            // Busy detection is a substring search for "IsBusyException" in the message. Any other
            // ServiceException is rethrown unchanged.
            if (se.getMessage().indexOf("IsBusyException") == -1) {
                throw se;
            } else {
                // Waits 5000 ms, then makes exactly one retry. An exception from the retry is not
                // caught here, so a second busy failure propagates to the caller.
                Thread.sleep(5000);
                doExecuteSafely();
            }
        }
    }


    private void doExecuteSafely() throws ServiceException {
        // Holding dr's monitor serializes this retrieval with other blocks that lock the same
        // ChmiDataRelease instance, such as SaveTask's removal from the DMR.
        synchronized(dr) {
            O object = (O)CuaServiceProvider.retrieve(getContextualString(), dr.getCuaDataRelease(), ref);
            // A null retrieval means the object no longer exists. The user sees an error, the
            // status becomes finished-with-error, and displayObject is skipped.
            if (object == null) {

                displayError("Retrieve", "", "Object no longer exists");
                setStatusFinishedError(null);
            } else {
                ((EnvObjectEditionControllerStub<R,O,L,S>)getResponsibleController()).displayObject(dr, object);
            }
        }

    }
}
