/*
 * Saves an OTS route to the data release, creating it or updating an existing one, and reports the
 * result to the edition controller. A DMR signature is obtained first, and a null signature
 * cancels the task. Routes of type OTS are then queried by the reference's business id: if one
 * comes back, the object is updated, otherwise it is created under the signature's id. A fatal
 * validation result hands the report to the controller. Otherwise success is shown, and an update
 * is followed by removing the object from the DMR. With shutdownAfterSave set, the controller is
 * told FAILURE on a fatal report, a failed removal or a ServiceException, and SUCCESS otherwise.
 */
package selveria.cfmu.chmi.task.env.ots;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.RouteType;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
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
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.rt.OtsRoute;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class SaveOtsTask<R extends EnvObjectHeader,
                         O extends EnvObject,
                         L extends EnvObjectUpdate,
                         S extends EnvObjectState,
                         STUB extends EnvObjectEditionControllerStub<R,O,L,S>>
	extends AbstractTask<STUB>
{
	private final ChmiDataRelease dr;
	/**
	 * Header of the route being saved, whose business id drives the existence check and which is
	 * what gets removed from the DMR after an update.
	 */
	private final R ref;
	private final O obj;
	/**
	 * When non-null, it is sent in place of obj for an update; creation always sends obj.
	 */
	private final L liveUpdate;
	private final boolean shutdownAfterSave;
	/**
	 * Used for the contextual string of the route query, while the other calls use
	 * getContextualString().
	 */
	private final UsageContext context;
	/**
	 * Source of the DMR signature requested before any save.
	 */
	private final EnvApplicationControllerStub envCtrl;

	
	public SaveOtsTask(UsageContext context,
                       EnvApplicationControllerStub envCtrl,
                       ChmiDataRelease dr, 
                       R ref, 
                       O obj,
                       L liveUpdate,
                       boolean shutdownAfterSave)
	{
		// The title is "Save " followed by the bid, or just "Save " when the bid is null.
		super(context, "Save" + (obj.getBid() == null ? " " :  " " + obj.getBid()));
		this.dr = dr;
		this.ref = ref;
		this.obj = obj;
		this.liveUpdate = liveUpdate;
		this.shutdownAfterSave = shutdownAfterSave;
		this.context = context;
		this.envCtrl = envCtrl;
	}

	@Override
    @SuppressWarnings("unchecked")
	protected void doExecute() throws ServiceException
	{
		try
		{
    		// check whether the OTS already exists
    		RtQueryParameters params = new RtQueryParameters();
    		params.setRouteTypes(new RouteType[] { RouteType.OTS });
    		params.setBusinessIdPattern(EnvObjectHeaderHelper.getBusinessId(ref));
    		
    		// get the DMR signature
    		DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
    		// A null signature counts as cancellation, so no save is attempted and no shutdown
    		// status is sent.
    		if (dmr == null)
    		{
    			// cancelled
    			setStatusCancelled(null);
    			return;
    		}
    		
    		ValidationReport report = null;
    		RouteHeader[] results = CuaServiceProvider.queryRt(context.toContextualString(), dr.getCuaDataRelease(), params);
    		boolean areThereOtsWithSameName = containsOtsRoute(results);
    		boolean creationMode;
    		// containsOtsRoute returning true already implies a non-empty array, and matches that
    		// are only non-OTS routes still lead to creation.
    		if (results.length > 0 && areThereOtsWithSameName)
    		{
    			creationMode = false;
    			// liveUpdate is sent cast to EnvObject when present, and the edited obj otherwise.
    			report = CuaServiceProvider.update(getContextualString(), dr.getCuaDataRelease(), liveUpdate != null ? (EnvObject)liveUpdate : (EnvObject)obj);
    		}
    		else
    		{
    			creationMode = true;
    			// Creation ignores liveUpdate and files the object under the id from the
    			// signature's data.
    			report = CuaServiceProvider.create(getContextualString(), dr.getCuaDataRelease(), dmr.getData().getId(), obj);
    		}
    		
    		// Only FATAL blocks success; any less serious classification goes on to the success
    		// path.
    		ValidationClassification mostSeriousError = EnvTaskHelper.getMostSeriousError(report);
    		// The shutdown failure is sent before the report is handed to the controller.
    		if (shutdownAfterSave && mostSeriousError == ValidationClassification.FATAL)
    		{
    			getResponsibleController().notifyShutdownStatus(ProcedureStatus.FAILURE);
    		}
    		if (mostSeriousError == ValidationClassification.FATAL)
    		{
    			getResponsibleController().handleValidationReport(report);
    		}
    		else
    		{
    			// The message takes the type from ref and the ICAO id from obj, which is cast to
    			// OtsRoute.
    			displayInfo("Save", "", "Save of " + EnvObjectHeaderHelper.getType(ref).toString() + " " + ((OtsRoute)obj).getIcaoId() + " completed successfully", PromptOptions.OK);
    			
				if (mostSeriousError != ValidationClassification.FATAL)
				{
	    			getResponsibleController().saveSucceeded();
	    			
	    			if (!creationMode)
	    			{
		    			// An updated object is removed from the DMR, and a true status leads to
		    			// the saved object being displayed.
		    			BooleanStatus status = CuaServiceProvider.removeObjectFromDMR(getContextualString(), dr.getCuaDataRelease(), ref);
		    			if (status.getStatus())
		    			{
		    				getResponsibleController().displayObject(dr, obj);
			    			if (shutdownAfterSave)
			    			{
			    				getResponsibleController().notifyShutdownStatus(ProcedureStatus.SUCCESS);
			    			}
		    			}
		    			else
		    			{
		    				// The save itself went through, yet a failed removal ends the task
		    				// with error status and, when shutting down, FAILURE.
		    				displayError("Edit", "", "Save succeeded, but unable to unlock object"); 
			    			if (shutdownAfterSave)
			    			{
			    				getResponsibleController().notifyShutdownStatus(ProcedureStatus.FAILURE);
			    			}
		    				setStatusFinishedError(null);
		    			}
	    			}
	    			else
	    			{
		    			// Creation needs no DMR removal; the task is marked successful before the
		    			// controller hears that creation completed.
		    			setStatusFinishedSuccess(null);
	    				
		    			getResponsibleController().otsCreationCompleted();
		    			if (shutdownAfterSave)
		    			{
		    				getResponsibleController().notifyShutdownStatus(ProcedureStatus.SUCCESS);
		    			}
	    			}
				}
				else
				{
	    			if (shutdownAfterSave)
	    			{
	    				getResponsibleController().notifyShutdownStatus(ProcedureStatus.FAILURE);
	    			}
				}
    		}
		}
		catch (ServiceException e)
		{
			// Any ServiceException inside the try, including one from the signature lookup, sends
			// FAILURE when shutting down and is then rethrown.
			if (shutdownAfterSave)
			{
				getResponsibleController().notifyShutdownStatus(ProcedureStatus.FAILURE);
			}
			throw e;
		}
	}

	/**
	 * Returns true at the first header whose type is OTS, and false for an empty array.
	 */
	private static boolean containsOtsRoute(RouteHeader[] results)
	{
    	for (RouteHeader result : results)
    	{
    		if (result.getRouteType() == RouteType.OTS)
    		{
    			return true;
    		}
    	}
    	return false;
	}

}
