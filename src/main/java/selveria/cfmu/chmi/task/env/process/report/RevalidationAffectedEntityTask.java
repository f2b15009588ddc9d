/*
 * Revalidates one environment object by submitting its current stored state again as an update.
 * doExecute retrieves the object in the current data release, asks the user for a DMR, adds the
 * object to that DMR as a lock, runs the update, and then removes it from the DMR again. The most
 * serious classification in the validation report decides whether the user sees a warning or a
 * success message. A vanished object or a refused lock ends the task in error, and choosing no DMR
 * cancels it.
 */
package selveria.cfmu.chmi.task.env.process.report;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.process.report.ValidationListQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;

public class RevalidationAffectedEntityTask extends AbstractTask<ValidationListQueryControllerStub> {

	private final EnvApplicationControllerStub envCtrl;
	private String uid;
	/**
	 * The caller supplies the type in its deprecated form, so it is converted before the header is
	 * built.
	 */
	private EnvObjectType type;
	private String bid;

	@Override
	public boolean canBeForgotten() {
		return true;
	}
	
	public RevalidationAffectedEntityTask(final UsageContext context, EnvApplicationControllerStub envCtrl, String uid,
    		EnvObjectType type, String bid) {
    	super(context, "Revalidate Entity");
    	this.envCtrl = envCtrl;
    	this.uid = uid;
    	this.type = type;
    	this.bid = bid;
    }

	protected void doExecute() throws ServiceException {
		final ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
		// First retrieve the current entity
		// Add lock
		// Update
		// Remove lock
		EnvObjectHeader ref = EnvTaskHelper.createEnvObjectHeader(uid, EnvObjectHeaderHelper.convertDeprecatedEnvObjectType(type), bid);
		// Null here means no object with this uid, type and bid remains in the data release, so
		// nothing is locked or updated.
		EnvObject envObject = CuaServiceProvider.retrieve(getContextualString(), dr.getCuaDataRelease(), ref);
		if (envObject == null) {
			displayError("Retrieve", "", "Object does not exist anymore");
			setStatusFinishedError(null);
		} else {
	        // Prompt for DMR
	        String dmr = EnvTaskHelper.getDmrId(getContext(), envCtrl);

	        if (dmr == null) {
	            setStatusCancelled(null);
	            return;
	        }
	        // A false status means the object could not be added to the DMR, which the error below
	        // reports as an already existing lock.
	        BooleanStatus status = CuaServiceProvider.addObjectToDMR(getContextualString(), dr.getCuaDataRelease(), dmr, ref);
	        // Check the lock has been properly created
	        if (status.getStatus()) {
	        	ValidationClassification mostSeriousError;
	        	// The finally block runs whether or not the update throws, so the DMR entry is
	        	// removed even when a ServiceException propagates. In that case no message or
	        	// status is set here.
	        	try {
	        		// Now attempt the Update
	        		ValidationReport report = CuaServiceProvider.update(getContextualString(), dr.getCuaDataRelease(), envObject);
	        		mostSeriousError = EnvTaskHelper.getMostSeriousError(report);
	        	} finally {
	        		// Now attempt to remove the lock
	        		CuaServiceProvider.removeObjectFromDMR(getContextualString(), dr.getCuaDataRelease(), ref);
	        	}
				// Only FATAL counts as a failed revalidation and shows the warning. Any other
				// classification shows the success message, and the task finishes successfully in
				// both branches.
				if (mostSeriousError == ValidationClassification.FATAL) {
					displayWarning("Revalidation attempt", "",
							"Some errors occurred during the revalidation. Please edit the Affected Env Id "
							+ bid + " and revalidate manually.", PromptOptions.OK);
				} else {
					displayInfo("Revalidation attempt", "",
							"Revalidation completed successfully.", PromptOptions.OK);
				}
				setStatusFinishedSuccess(null);
	        } else {
	            displayError("Lock", "", "Cannot create lock because a lock already exists");
	            setStatusFinishedError(null);
	        }
		}		
	}

}
