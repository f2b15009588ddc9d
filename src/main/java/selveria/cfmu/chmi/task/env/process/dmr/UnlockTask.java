/*
 * Removes selected locks from a data release after the user confirms. Each lock id is sent to the
 * unlock service one at a time, and any failure is collected without stopping the loop. A single
 * summary prompt reports the outcome, and then DisplayLocksTask's doExecute reloads the locks for
 * the same DMR ids.
 */
package selveria.cfmu.chmi.task.env.process.dmr;

import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Task implementation used for unlocking multiple locked Data Modification Requests.
 *
 */
public class UnlockTask extends DisplayLocksTask{
	
	/**
	 * List of String objects that contains the lock identifiers that need to be deleted.
	 */
	private List<String> lockIds;
	
	/**
	 * Data release in which the locks are removed.
	 */
	private ChmiDataRelease dr;

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param dr
	 * @param dmrIdentifiers
	 * @param lockIds
	 */
	public UnlockTask(final UsageContext context,final ChmiDataRelease dr,final List<String> dmrIdentifiers,final List<String> lockIds){
		// The name "Unlock" and the DMR ids go to DisplayLocksTask, whose doExecute later uses
		// them to refresh the view.
		super(context,dr,dmrIdentifiers,"Unlock");
		this.dr = dr;
		this.lockIds = lockIds;
	}
	
	@Override
	protected void doExecute() throws ServiceException {
		PromptChoices result = getResponsibleController().notifyMessage(MessageLevel.WARNING, getResponsibleController().getName(), null, "Deleting the selected DMR Lock(s)",PromptOptions.OK_CANCEL);
		// Any choice other than OK cancels, and no lock is touched.
		if(result.equals(PromptChoices.OK))
		{
			List<String> failedLocks = new ArrayList<String>();		
			// Each lock is tried independently; with an empty lockIds list no call is made and the
			// success message is shown.
			for(String lockId : this.lockIds)
			{
				BooleanStatus status = ProcessCuaServiceProvider.unlock(getContextualString(), this.dr.getCuaMajorDataRelease(), lockId);
				// A null answer and a false status both count as a failed lock.
				if(status==null)
				{
					failedLocks.add(lockId);
				}else if(!status.getStatus())
				{
					failedLocks.add(lockId);
				}
			}
			if(failedLocks.size()==0)
			{
				getResponsibleController().notifyMessage(MessageLevel.INFO, "Information: "+getResponsibleController().getName(), null, "Delete DMR Lock(s) was successful",PromptOptions.OK);
			}else
			{
				// Failed ids are joined with a trailing space each, e.g. failures L1 and L2 give
				// "L1 L2 ".
				StringBuffer failedUnlocks = new StringBuffer();
				for(String lockId : failedLocks)
				{
					failedUnlocks.append(lockId +" ");
				}
				getResponsibleController().notifyMessage(MessageLevel.ERROR, "Error: "+getResponsibleController().getName(), "Following locks could not be removed : ",failedUnlocks.toString(), PromptOptions.OK);
			}
			// The refresh runs after full or partial success alike; if no locks remain for the
			// DMRs, the parent shows its no-locks message and prepares to shut down.
			super.doExecute();
		}else
		{
			setStatusCancelled(getName()+ " request was cancelled.");
		}
	}
	
	@Override
	public boolean canBeForgotten() {return true;}
}
