/*
 * Confirms with the user, then deletes the selected DMR by the id held in its data. On success it
 * reruns the inherited query so the controller shows the updated list. On failure it shows the id
 * and finishes with a warning.
 */
package selveria.cfmu.chmi.task.env.process.dmr;

import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;

/**
 * Task implementation used for deleting a Data Modification Request.
 *
 */
public class DeleteDmrTask extends QueryDmrTask{

	/**
	 * DMRSignature type that contains the Data Modification Request.
	 */
	private final DMRSignature selectedDmr;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param selectedDmr
	 * @param queryIdentifierPattern
	 * @param queryDescriptionPattern
	 * @param queryStatus
	 */
	public DeleteDmrTask(final UsageContext context,final DMRSignature selectedDmr,
			final String queryIdentifierPattern,final String queryDescriptionPattern,final DMRStatus queryStatus){
		super(context,queryIdentifierPattern,queryDescriptionPattern,queryStatus,"Delete DMRs");
		this.selectedDmr = selectedDmr;
	}
	
	@Override
	protected void doExecute() throws ServiceException {
		// The prompt offers OK and Cancel; only an OK choice leads to deletion.
		PromptChoices prompt = getResponsibleController().notifyMessage(MessageLevel.INFO, "Delete DMR", null, "Deleting the Data Modification Request "+selectedDmr.getData().getId(), PromptOptions.OK_CANCEL);
		if(prompt.equals(PromptChoices.OK))
		{
			// The deletion is keyed only by the id from selectedDmr's data; the rest of the
			// signature is not sent.
			BooleanStatus result = ProcessCuaServiceProvider.remove(getContextualString(), selectedDmr.getData().getId());
			if(result.getStatus())
			{
				// This refresh uses the query patterns and status given to the constructor.
				super.doExecute();
			}else
			{
				getResponsibleController().notifyMessage(MessageLevel.ERROR, "Error: Delete DMR", "Following DMR could not be deleted : ", selectedDmr.getData().getId() , PromptOptions.OK);
				// The user sees the DMR id, while the task status records the service's
				// description of the failure.
				setStatusFinishedWarning(result.getDescription());
			}
		}else
		{
			// Any prompt choice other than OK ends here, and no service call is made.
			setStatusCancelled(getName()+" request was cancelled.");
		}
	}
	
	@Override
	public boolean canBeForgotten() {return true;}

}
