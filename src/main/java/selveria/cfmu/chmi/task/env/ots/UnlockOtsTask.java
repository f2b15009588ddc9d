/*
 * Releases an OTS route from the DMR, after a confirmation when it was changed, and reports the
 * result to the route edition controller. Declining the confirmation cancels the task. The route
 * is then looked up by business id among OTS routes: when found, it is removed from the DMR, and
 * when absent, the unlock counts as done. Two flags decide who hears the outcome, with
 * shutdownAfterUnlock taking precedence over drChangeAfterUnlock. With neither set, a successful
 * removal reloads and displays the route.
 */
package selveria.cfmu.chmi.task.env.ots;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.RouteType;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class UnlockOtsTask<R extends EnvObjectHeader,
                           O extends EnvObject,
                           L extends EnvObjectUpdate,
                           S extends EnvObjectState>
	extends AbstractTask<RtEditionControllerStub>
{
	private final ChmiDataRelease dr;
	private final RouteHeader ref;
	/**
	 * When true, the user must confirm before anything is unlocked.
	 */
	private final boolean wasChanged;
	private final boolean shutdownAfterUnlock;
	/**
	 * Checked after shutdownAfterUnlock everywhere, so with both flags set only the shutdown
	 * status is sent.
	 */
	private final boolean drChangeAfterUnlock;
	private final UsageContext context;

	
	public UnlockOtsTask(UsageContext context,
                         ChmiDataRelease dr,
                         RouteHeader ref,
                         boolean wasChanged,
                         boolean shutdownAfterUnlock,
                         boolean drChangeAfterUnlock)
	{
		// The title is "Unlock " followed by the business id, or just "Unlock " when there is
		// none.
		super(context, "Unlock" + (EnvObjectHeaderHelper.getBusinessId(ref) == null ? " " :  " " + EnvObjectHeaderHelper.getBusinessId(ref)));
		this.dr = dr;
		this.ref = ref;
		this.wasChanged = wasChanged;
		this.shutdownAfterUnlock = shutdownAfterUnlock;
		this.drChangeAfterUnlock = drChangeAfterUnlock;
		this.context = context;
	}

	@Override
	protected void doExecute() throws ServiceException
	{
		if (wasChanged)
		{
			PromptChoices choice = displayInfo("Unlock", "", "Are you sure you want to unlock ?", PromptOptions.YES_NO); 
			// Any answer other than OK cancels, notifying at most one of shutdown or DR change.
			if (choice != PromptChoices.OK)
			{
				if (shutdownAfterUnlock)
				{
					getResponsibleController().notifyShutdownStatus(ProcedureStatus.CANCELLED);
				}
				else if (drChangeAfterUnlock)
				{
					getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.CANCELLED);
				}
				setStatusCancelled(null);
				return;
			}
		}
		RtQueryParameters params = new RtQueryParameters();
		params.setRouteTypes(new RouteType[] { RouteType.OTS });
		params.setBusinessIdPattern(EnvObjectHeaderHelper.getBusinessId(ref));
		
		try
		{
			RouteHeader[] results = CuaServiceProvider.queryRt(context.toContextualString(), dr.getCuaDataRelease(), params);
    		// A non-empty result means the route exists in the data release, so its DMR entry is
    		// removed; an empty result skips removal entirely.
    		if (results.length > 0)
    		{
    			BooleanStatus status = CuaServiceProvider.removeObjectFromDMR(getContextualString(), dr.getCuaDataRelease(), ref);
    			// On success, a shutdown or DR-change caller gets unlockSucceeded and then
    			// SUCCESS; otherwise the route is reloaded and displayed without calling
    			// unlockSucceeded.
    			if (status.getStatus())
    			{
    				if (shutdownAfterUnlock)
    				{
    	    			getResponsibleController().unlockSucceeded();
    					getResponsibleController().notifyShutdownStatus(ProcedureStatus.SUCCESS);
    				}
    				else if (drChangeAfterUnlock)
    				{
    	    			getResponsibleController().unlockSucceeded();
    					getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.SUCCESS);
    				}
	    			else
	    			{
	        			getResponsibleController().loadAndDisplayObject(dr, ref);
	    			}
    			}
    			else if (shutdownAfterUnlock)
    			{
       				// When removal fails during shutdown, the user is asked whether to close
       				// anyway: OK is then handled exactly like a successful unlock, and any other
       				// answer cancels the shutdown.
       				PromptChoices choice = displayWarning("Unlock failed", "", "Are you sure you want to close the window ?", PromptOptions.YES_NO);
       				if (choice == PromptChoices.OK)
       				{
       	    			getResponsibleController().unlockSucceeded();
        				getResponsibleController().notifyShutdownStatus(ProcedureStatus.SUCCESS);
       				}
       				else
       				{
       					getResponsibleController().notifyShutdownStatus(ProcedureStatus.CANCELLED);
       				}
    			}
    			else if (drChangeAfterUnlock)
    			{
       				// Same prompt for a DR change: OK reports SUCCESS after unlockSucceeded, and
       				// any other answer reports CANCELLED.
       				PromptChoices choice = displayWarning("Unlock failed", "", "Are you sure you want to close the window ?", PromptOptions.YES_NO);
       				if (choice == PromptChoices.OK)
       				{
       	    			getResponsibleController().unlockSucceeded();
       					getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.SUCCESS);
       				}
       				else
       				{
       					getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.CANCELLED);
       				}
    			}
    			else
    			{
    				// With neither flag set, a failed removal only ends the task with error
    				// status, and the route is not redisplayed.
    				setStatusFinishedError(null);
    			}
    		}
    		else
    		{
    			// With no OTS route under this business id there is nothing to remove, so
    			// unlockSucceeded is called and any flagged caller gets SUCCESS.
    			getResponsibleController().unlockSucceeded();
    			if (shutdownAfterUnlock)
    			{
    				getResponsibleController().notifyShutdownStatus(ProcedureStatus.SUCCESS);
    			}
    			else if (drChangeAfterUnlock)
    			{
 					getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.SUCCESS);
    			}
    		}
		}
		catch (ServiceException e)
		{
			// A ServiceException maps to FAILURE for whichever flag is set, shutdown first, and is
			// then rethrown.
			if (shutdownAfterUnlock)
			{
				getResponsibleController().notifyShutdownStatus(ProcedureStatus.FAILURE);
			}
			else if (drChangeAfterUnlock)
			{
				getResponsibleController().notifyDRChangePreparationStatus(ProcedureStatus.FAILURE);
			}
			throw e;
		}
	}

}
