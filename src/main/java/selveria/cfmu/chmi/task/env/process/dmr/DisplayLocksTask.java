/*
 * Shows the locks held on chosen DMRs within one data release. It fetches every lock of the
 * release's major data release, keeps those whose DMR id is in the given list, and passes them to
 * the controller. If none match, it informs the user and arranges for the controller to shut down
 * once the procedure completes successfully. UnlockTask calls this doExecute again after removing
 * locks to refresh the view.
 */
package selveria.cfmu.chmi.task.env.process.dmr;

import selveria.cfmu.chmi.controller.env.process.dmr.DmrLocksControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.LockSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Task implementation used by controller to view the locks attached to one or multiple Data Modification Requests.
 *
 */
public class DisplayLocksTask extends AbstractTask<DmrLocksControllerStub> {

	/**
	 * List of String objects that contains the list of Data Modification Requests that are locked.
	 */
	private List<String> dmrIdentifiers;
	
	/**
	 * Data release for which the locks are retrieved.
	 */
	private ChmiDataRelease dr;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param dr
	 * @param dmrIdentifiers
	 */
	public DisplayLocksTask(final UsageContext context,final ChmiDataRelease dr,final List<String> dmrIdentifiers){
		// This constructor uses "Display Locks" as the task name.
		this(context,dr,dmrIdentifiers,"Display Locks");
	}
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param dr
	 * @param dmrIdentifiers
	 * @param name
	 */
	public DisplayLocksTask(final UsageContext context,final ChmiDataRelease dr,final List<String> dmrIdentifiers,final String name){
		super(context, name);
		this.dr = dr;
		this.dmrIdentifiers = dmrIdentifiers;
	}

	@Override
	protected void doExecute() throws ServiceException {
		// The service returns the locks for the whole release, so the matching to the selected
		// DMRs is done locally below.
		LockSignature[] signatures = ProcessCuaServiceProvider.viewLocks(getContextualString(), this.dr.getCuaMajorDataRelease());
		// A null array means the request failed; the return stops the loop below from running over
		// null.
		if(signatures == null)
		{
			getResponsibleController().notifyMessage(MessageLevel.ERROR, getResponsibleController().getName(), null, getName()+" was unsuccessful", PromptOptions.OK);
			setStatusFinishedWarning(getName()+" : request was unsuccessful");
			return;
		}
		List<LockSignature> showableSignatures = new ArrayList<LockSignature>();
		for(LockSignature sign : signatures)
		{
			// List.contains compares with equals, so a lock is kept only when its DMR id exactly
			// matches a listed id, and the service's order is kept.
			if(this.dmrIdentifiers.contains(sign.getDmrId()))
			{
				showableSignatures.add(sign);
			}
		}
		// This branch is also taken when dmrIdentifiers is empty, because nothing can match.
		if(showableSignatures.size()==0)
		{
			// With one id the message names it, e.g. ["X"] gives "No Locks have been found for the
			// DMR : X"; with several ids a general message is used.
			if(this.dmrIdentifiers.size()==1)
			{
				String dmrId = this.dmrIdentifiers.get(0);
				getResponsibleController().notifyMessage(MessageLevel.INFO, getName(), null, "No Locks have been found for the DMR : "+dmrId,PromptOptions.OK);
			}else
			{
				getResponsibleController().notifyMessage(MessageLevel.INFO, getName(), null, "No Locks have been found for any of the selected DMR's" ,PromptOptions.OK);
			}
			// The shutdown is deferred: the listener closes the controller only when the procedure
			// completes with SUCCESS, and any other status leaves it open.
			getResponsibleController().prepareShutdown(new IProcedureStatusListener() {
				@Override
				public void procedureCompleted(ProcedureStatus status) {
					if(status == ProcedureStatus.SUCCESS)
					{
						// The qualified this reaches the outer task's controller from inside the
						// anonymous listener.
						DisplayLocksTask.this.getResponsibleController().shutdown();
					}
				}
			});
		}else
		{
			getResponsibleController().displayLocks(showableSignatures);
		}
	}
	
	@Override
	public boolean canBeForgotten() {return true;}
}
