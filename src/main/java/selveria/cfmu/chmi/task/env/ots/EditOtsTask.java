package selveria.cfmu.chmi.task.env.ots;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.RouteType;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.rt.OtsRoute;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

/**
 * Object edition task.
 */
public class EditOtsTask<R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate, S extends EnvObjectState>
		extends
		AbstractTask<RtEditionControllerStub> {

	private final ChmiDataRelease dr;
	private final R ref;
	private final OtsRoute object;
	private final String dmr;
	private final EnvApplicationControllerStub envCtrl;

	/**
	 * Object edition task constructor.
	 * 
	 * @param context @see {@link AbstractTask#AbstractTask(UsageContext, String)}
	 * @param envCtrl environment application controller
	 * @param dr input data release
	 * @param dmrId dynamic model release id
	 * @param ref object header of object to be edited
	 * @param object Ots object being currently edited
	 */
	public EditOtsTask(final UsageContext context, final EnvApplicationControllerStub envCtrl, final ChmiDataRelease dr,
			final String dmrId, final R ref, final OtsRoute object) {
		// The task is named "Lock <businessId>", or "Lock " when the header has no business id.
		super(context, "Lock"
				+ (EnvObjectHeaderHelper.getBusinessId(ref) == null ? " "
					: " " + EnvObjectHeaderHelper.getBusinessId(ref)));
		this.envCtrl = envCtrl;
		this.object = object;
		this.dr = dr;
		this.ref = ref;
		this.dmr = dmrId;
	}

	/**
	 * An existing OTS route is locked into the dynamic model release before being edited. A route
	 * that is not found is created without any lock.
	 */
	@Override
	protected void doExecute() throws ServiceException {
		// ensure dynamic model is set
		String dmr = this.dmr == null ? EnvTaskHelper.getDmrId(getContext(), this.envCtrl) : this.dmr;
		if (dmr == null) {
			setStatusCancelled(null);
		} else {
		// Look if the route already exists
			RtQueryParameters params = new RtQueryParameters();
			// The search covers OTS routes only, with the business id used as the pattern.
			params.setRouteTypes(new RouteType[] {RouteType.OTS});
			params.setBusinessIdPattern(EnvObjectHeaderHelper.getBusinessId(ref));	
			RouteHeader[] results = CuaServiceProvider.queryRt(getContextualString(),
					dr.getCuaDataRelease(), params);
			// Any match counts as existing, whether there is one or several.
			if (results.length > 0) {	
				// Edit
				BooleanStatus status = CuaServiceProvider.addObjectToDMR(getContextualString(), dr.getCuaDataRelease(), dmr, ref);
				// A refused lock stops the task before the edit starts.
				if (!status.getStatus()) {
					getResponsibleController().lockFailed();
					displayError("Query", "", "The NAT track is locked");
					setStatusFinishedError(null);
					return;
				}
				getResponsibleController().editObject(dr, dmr, object);
			} else {
				// Create a new Object
				getResponsibleController().createNewOtsRoute(dr, dmr, object);		
			}
		}	
	}
}
