/*
 * Saves edits to an existing Data Modification Request and then reruns the inherited query to
 * refresh the list. Only the edited description is checked, and it must not be blank. The whole
 * signature is sent to the update service. A null result or a false status shows an error and
 * finishes the task with a warning.
 */
package selveria.cfmu.chmi.task.env.process.dmr;

import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;

/**
 * Task implementation used for modifying a Data Modification Request.
 *
 */
public class ModifyDmrTask extends QueryDmrTask {

	/**
	 * DMRSignature type that contains the Data Modification Request.
	 */
	private final DMRSignature modifiedDmr;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param modifiedDmr
	 * @param queryIdentifierPattern
	 * @param queryDescriptionPattern
	 * @param queryStatus
	 */
	public ModifyDmrTask(final UsageContext context,final DMRSignature modifiedDmr,final String queryIdentifierPattern,
			final String queryDescriptionPattern,final DMRStatus queryStatus){
		super(context,queryIdentifierPattern,queryDescriptionPattern,queryStatus,"Modify DMR");
		this.modifiedDmr = modifiedDmr;
	}
	
	@Override
	protected void doExecute() throws ServiceException {
		// The description is read from the signature's data; whitespace-only text such as " "
		// trims to "" and is rejected before any service call.
		if("".equals(this.modifiedDmr.getData().getDescription().trim())){
			getResponsibleController().notifyMessage(MessageLevel.ERROR, "Update Data Modification Request", null, "No description has been specified", PromptOptions.OK);
			setStatusFinishedWarning(getName() + " : No description has been specified");
		}else
		{
			// The full signature is passed, so every field it holds is submitted, not only the
			// description.
			BooleanStatus result = ProcessCuaServiceProvider.update(getContextualString(), this.modifiedDmr);
			// Null means the request gave no answer; a false status below adds the service's
			// reason to the prompt.
			if(result==null)
			{
				getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, getName()+" request was unsuccessful.", PromptOptions.OK);
				setStatusFinishedWarning(getName()+" request was unsuccessful.");
			}else if(!result.getStatus())
			{
				getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, getName()+" request was unsuccessful."+"\n"+result.getDescription(), PromptOptions.OK);
				// The task status keeps only the service's description, without the task name
				// prefix.
				setStatusFinishedWarning(result.getDescription());
			}else
			{
				// The refresh uses the query patterns and status given at construction.
				super.doExecute();
			}
		}				
	}
	
	@Override
	public boolean canBeForgotten() {return true;}

}
