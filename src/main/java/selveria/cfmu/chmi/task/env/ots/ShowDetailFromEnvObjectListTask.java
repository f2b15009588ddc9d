/*
 * Shows the detail of one entry from a list that a subclass supplies through getList. A null list
 * raises IllegalArgumentException. A single entry is used directly, while several are offered to
 * the edition controller for selection. The chosen header goes to the environment controller's
 * showDetail with the stored context, and an empty list or a null selection shows nothing.
 */
package selveria.cfmu.chmi.task.env.ots;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

import java.util.List;

public abstract class ShowDetailFromEnvObjectListTask<R extends EnvObjectHeader,
													  O extends EnvObject,
													  L extends EnvObjectUpdate, 
													  S extends EnvObjectState,
													  STUB extends EnvObjectEditionControllerStub<R,O,L,S>> extends AbstractTask<STUB>
{
	private final EnvApplicationControllerStub env;
	private final UsageContext context;
	
	
	public ShowDetailFromEnvObjectListTask(EnvApplicationControllerStub env, UsageContext context)
	{
		super(context, "Show Detail");
		this.context = context;
		this.env = env;
	}

	@Override
	public boolean canBeForgotten() 										
	{ 
		return true; 
	}

	
	@Override
	protected void doExecute() throws ServiceException
	{
		List<EnvObjectHeader> list = getList();

		EnvObjectHeader choice = null;

		if (list == null)
		{
			throw new IllegalArgumentException("Cannot show details from a null list.");
		}
		else if (list.size() == 1)
		{
			choice = list.get(0);
		}
		else if (list.size() >= 1)
		{
			choice = getResponsibleController().selectAmongMultipleResults(list);
		}
		if (choice != null)
		{
			env.showDetail(context, null, choice);
		}
	}

	
	
	public abstract List<EnvObjectHeader> getList();
}
