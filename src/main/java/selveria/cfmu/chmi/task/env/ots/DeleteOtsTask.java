/*
 * Removes a daily activation period from an existing OTS route. It resolves the dynamic model
 * release id and asks the responsible controller, cast to the route edition stub, for the period
 * to delete. It then locks the route by adding it to that release, confirms the route still
 * exists, and calls the remote delete with a route header built from the reference. On success it
 * shows an info prompt and redisplays the freshly retrieved object; lock, existence and retrieval
 * failures show errors and finish the task with an error.
 */
package selveria.cfmu.chmi.task.env.ots;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

/**
 * Object deletion task.
 */
public class DeleteOtsTask<R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate, S extends EnvObjectState, STUB extends EnvObjectEditionControllerStub<R, O, L, S>>
		extends
		AbstractTask<STUB> {

	private final ChmiDataRelease dr;
	private final R ref;
	private final String dmr;
	private final EnvApplicationControllerStub envCtrl;

	/**
	 * Object deletion task constructor.
	 * 
	 * @param context @see {@link AbstractTask#AbstractTask(UsageContext, String)}
	 * @param envCtrl environment application
	 * @param dr input data release
	 * @param dmrId input dynamic model release id
	 * @param ref object header of object to be deleted
	 */
	public DeleteOtsTask(final UsageContext context, final EnvApplicationControllerStub envCtrl, final ChmiDataRelease dr,
			final String dmrId, final R ref) {
		// The task name is "Delete" plus a space and the business id, or just "Delete " when the
		// reference has no business id; business id NAT1, for example, gives "Delete NAT1".
		super(context, "Delete"
				+ (EnvObjectHeaderHelper.getBusinessId(ref) == null ? " "
					: " " + EnvObjectHeaderHelper.getBusinessId(ref)));
		this.envCtrl = envCtrl;
		this.dr = dr;
		this.ref = ref;
		this.dmr = dmrId;
	}

	@Override
	protected void doExecute() throws ServiceException {
		// A dmr id given at construction takes precedence; otherwise it is looked up through the
		// environment controller, and a null from that lookup cancels the task.
		String dmr = this.dmr == null ? EnvTaskHelper.getDmrId(getContext(), this.envCtrl) : this.dmr;
		if (dmr == null) {
			setStatusCancelled(null);
		} else {
			// If daily activation is configured
			Period periodToBeDeleted = null;
			// The cast requires the responsible controller to be a route edition stub; any other
			// STUB type throws ClassCastException here.
			RtEditionControllerStub controllerStub = (RtEditionControllerStub) getResponsibleController();
			periodToBeDeleted = controllerStub.getDailyActivationToBeDeleted();
			if (periodToBeDeleted != null) {
				// We have to check now, that we can lock this object before the daily activation is to be deleted
				BooleanStatus status = CuaServiceProvider.addObjectToDMR(getContextualString(), dr.getCuaDataRelease(), dmr, ref);
				// A false lock status ends the task before any retrieve or delete call is made.
				if (!status.getStatus()) {
					((EnvObjectEditionControllerStub) getResponsibleController()).lockFailed();
					displayError("Query", "", "The NAT track is locked");
					setStatusFinishedError(null);
					return;
				}
				O object = (O) CuaServiceProvider.retrieve(getContextualString(),
						dr.getCuaDataRelease(), this.ref);
				if (object == null) {
					((EnvObjectEditionControllerStub) getResponsibleController()).lockFailed();
					displayError("Daily Activation", "", "Object does no longer exist");
					setStatusFinishedError(null);
				} else {
						// The delete call takes a route header, so one is built from the generic
						// reference's uid and business id.
						RouteHeader rtRef = new RouteHeader();
						rtRef.setUid(this.ref.getUid());
						rtRef.setBusinessId(EnvObjectHeaderHelper.getBusinessId(this.ref));							
						BooleanStatus deleteStatus = CuaServiceProvider.deleteDailyActivation(getContextualString(),
								dr.getCuaDataRelease(), rtRef, periodToBeDeleted);
						if (!deleteStatus.getStatus()) {
							displayError("Daily Activation", "", "Daily Activation not removed successfully");
						} else {
							displayInfo("Daily Activation", "", "Daily Activation removed successfully", PromptOptions.OK);
							O objectToShow = (O) CuaServiceProvider.retrieve(getContextualString(),
									dr.getCuaDataRelease(), this.ref);
							if (objectToShow == null) {
								displayError("Daily Activation", "", "Object does not longer exists");
								setStatusFinishedError(null);
							} else {
								((EnvObjectEditionControllerStub) getResponsibleController()).displayObject(dr, objectToShow);
							}
						}
				}
			}
		}
	}
}
