/*
 * Changes the business identifier of a point or route from a given effective date, while the
 * object is locked by adding it to a DMR. doExecute rejects other header types with
 * IllegalArgumentException. It then checks that airacDate lies strictly inside the object's
 * validity and obtains a DMR signature, cancelling when there is none. Next it adds the object to
 * the DMR, calls the changeBid overload that matches the header, and always removes the object
 * from the DMR afterwards. On success it stores the new id in the header and reloads the object
 * through the edition controller.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.OtsRouteHeader;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.rt.IapRoute;
import selveria.cfmu.cua.domain.env.rt.SidRoute;
import selveria.cfmu.cua.domain.env.rt.StarRoute;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class ChangeBidTask<STUB extends EnvObjectEditionControllerStub<R,O,L,S>, R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate, S extends EnvObjectState> extends AbstractTask<STUB> {
	  
	private final EnvApplicationControllerStub envCtrl;
	private final ChmiDataRelease dr;
	private final R ref;
	private final DateTime airacDate;
	private final String newBid;
	private final O object;
	
	public ChangeBidTask(UsageContext context, EnvApplicationControllerStub envCtrl, ChmiDataRelease dr, final String dmr, final R ref, DateTime airacDate, String newBid, O object) {
		// The task title carries the current business id, e.g. "Change BID P1", or "Change BID "
		// when the id is null.
		super(context, "Change BID"+(EnvObjectHeaderHelper.getBusinessId(ref)==null ? " " : " "+EnvObjectHeaderHelper.getBusinessId(ref)));
		this.envCtrl = envCtrl;
		this.dr = dr;
		this.ref = ref;
		this.airacDate = airacDate;
		this.newBid = newBid;
		this.object = object;
	}
	
	@Override
	protected void doExecute() throws ServiceException {
		if ((ref instanceof PointHeader) || (ref instanceof RouteHeader) || (ref instanceof OtsRouteHeader)){
			
			if (object instanceof SidRoute || object instanceof StarRoute){
			}
			
			// The first state's period start is taken as the start of validity, and airacDate must
			// be strictly later. With a start of 1000, an airacDate of 1000 is rejected because
			// the test is <=. Point headers cast the object to Point; for route headers only
			// SidRoute, StarRoute and IapRoute objects are checked.
			if ((ref instanceof PointHeader && airacDate.getTime() <= ((Point)object).getStates()[0].getPeriod().getStart().getTime()) || 
					((ref instanceof RouteHeader || ref instanceof OtsRouteHeader) && object instanceof SidRoute && airacDate.getTime() <= ((SidRoute)object).getStates()[0].getPeriod().getStart().getTime()) ||
					((ref instanceof RouteHeader || ref instanceof OtsRouteHeader) && object instanceof StarRoute && airacDate.getTime() <= ((StarRoute)object).getStates()[0].getPeriod().getStart().getTime()) ||
					((ref instanceof RouteHeader || ref instanceof OtsRouteHeader) && object instanceof IapRoute && airacDate.getTime() <= ((IapRoute)object).getStates()[0].getPeriod().getStart().getTime()) ) {
				displayError("Change Business Id", "", "The starting date for the change should be later than the validity of the object.");
				setStatusFinishedWarning(null);
				return;
			}
			else if ((ref instanceof PointHeader && airacDate.getTime() >= ((Point)object).getStates()[((Point)object).getStates().length-1].getPeriod().getEnd().getTime()) || 
					((ref instanceof RouteHeader || ref instanceof OtsRouteHeader) && object instanceof SidRoute && airacDate.getTime() >= ((SidRoute)object).getStates()[((SidRoute)object).getStates().length-1].getPeriod().getEnd().getTime()) ||
					((ref instanceof RouteHeader || ref instanceof OtsRouteHeader) && object instanceof StarRoute && airacDate.getTime() >= ((StarRoute)object).getStates()[((StarRoute)object).getStates().length-1].getPeriod().getEnd().getTime()) ||
					((ref instanceof RouteHeader || ref instanceof OtsRouteHeader) && object instanceof IapRoute && airacDate.getTime() >= ((IapRoute)object).getStates()[((IapRoute)object).getStates().length-1].getPeriod().getEnd().getTime())){
				displayError("Change Business Id", "", "The object is not valid at the entered date.");
				setStatusFinishedWarning(null);
				return;
			}
			
			
			
			// The signature is requested only after both date checks pass. A null signature ends
			// the task as cancelled before anything is locked.
			DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
			if (dmr==null) {
				setStatusCancelled(null);
				return;
			}
			// Adding the object to the DMR acts as the edit lock. A false status is reported as an
			// existing lock, and the task stops before any change.
			BooleanStatus status = CuaServiceProvider.addObjectToDMR(getContextualString(), dr.getCuaDataRelease(), dmr.getData().getId(),ref);
			if(status.getStatus()==false){
				displayError("Query", "", "Cannot create lock because a lock already exists");
				setStatusFinishedWarning(null);
				return;
			}
			BooleanStatus bidChangeStatus;
			try {
				// The overload is chosen by header type. Anything that is neither a PointHeader
				// nor a RouteHeader must be an OtsRouteHeader here, because of the outer type
				// check.
				bidChangeStatus = (ref instanceof PointHeader) ? CuaServiceProvider.changeBid(getContextualString(), dr.getCuaDataRelease(),(PointHeader) ref, newBid, airacDate, dmr.getData().getId()) : 
					((ref instanceof RouteHeader) ? CuaServiceProvider.changeBid(getContextualString(), dr.getCuaDataRelease(),(RouteHeader) ref, newBid, airacDate, dmr.getData().getId()) : 
						CuaServiceProvider.changeBid(getContextualString(), dr.getCuaDataRelease(),(OtsRouteHeader) ref, newBid, airacDate, dmr.getData().getId()));
			} finally {
				// Runs in finally so the lock is released even if changeBid throws. status is
				// reused, so from here on it holds the unlock result, not the lock result.
				status = CuaServiceProvider.removeObjectFromDMR(getContextualString(), dr.getCuaDataRelease(), ref);
			}
			
			// An unlock failure is reported first, even when the id change itself succeeded; the
			// change failure message appears only when unlocking worked.
			if(status.getStatus() == false){
				displayError("Change Id", "", "Unable to unlock object");
				setStatusFinishedWarning(null);
			}else if(bidChangeStatus.getStatus() == false){
				displayError("Change Id", "", "Unable to change Id. "+(bidChangeStatus.getDescription() == null ? "" : bidChangeStatus.getDescription()));
				setStatusFinishedWarning(null);
			}else{
				displayInfo("Change Id", "", "Change Bid performed successfully",PromptOptions.OK);
				// The header is updated locally before the reload, so loadAndDisplayObject looks
				// up the object under its new id.
				EnvObjectHeaderHelper.setBusinessId(ref, newBid);
				((EnvObjectEditionControllerStub) getResponsibleController()).loadAndDisplayObject(dr, ref);
			}
		}else{
			// Reached for any header other than PointHeader, RouteHeader or OtsRouteHeader, before
			// any date check or lock.
			throw new IllegalArgumentException("Change BID only possible for RouteHeader or OtsRouteHeader or PointHeader");
		}
		
	}
	
}
