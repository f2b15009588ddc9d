/*
 * Creates a Data Modification Request from a user-given identifier and description, then reuses
 * the inherited query to refresh the controller's DMR list. A blank identifier or description
 * stops the task with an error prompt and a warning status, and no service call is made. A failed
 * create, whether the service returns null or a false status, also ends with a warning, and only a
 * successful create runs the query.
 */
package selveria.cfmu.chmi.task.env.process.dmr;

import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.process.DMRStatus;

/**
 * Task implementation used for creating a Data Modification Request.
 *
 */
public class CreateDmrTask extends QueryDmrTask
{
	
	/**
	 * String type that contains the Identifier for the DMR.
	 */
	private final String identifier;
	
	/**
	 * String type that contains the description for the DMR.
	 */
	private final String description;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param createIdentifier
	 * @param createDescription
	 * @param queryIdentifierPattern
	 * @param queryDescriptionPattern
	 * @param queryStatus
	 */
	public CreateDmrTask(final UsageContext context,final String createIdentifier,final String createDescription,
			final String queryIdentifierPattern,final String queryDescriptionPattern,final DMRStatus queryStatus){
		// The query patterns and status are handed to QueryDmrTask so the refresh after creation
		// uses them, and "Create DMR" becomes the getName() text used in the messages below.
		super(context,queryIdentifierPattern,queryDescriptionPattern,queryStatus,"Create DMR");
		this.identifier = createIdentifier;
		this.description = createDescription;
	}
	
	@Override
	protected void doExecute() throws ServiceException {
		// Whitespace-only input counts as empty, so "  " trims to "" and is rejected; the
		// identifier is checked first, so if both fields are blank only the identifier message is
		// shown.
		if("".equals(this.identifier.trim()))
		{
			getResponsibleController().notifyMessage(MessageLevel.ERROR, "Query Data Modification Request", null, "No identifier has been specified", PromptOptions.OK);
			setStatusFinishedWarning(getName()+" : No identifier has been specified");
		}else if("".equals(this.description.trim()))
		{
			getResponsibleController().notifyMessage(MessageLevel.ERROR, "Query Data Modification Request", null, "No description has been specified", PromptOptions.OK);
			setStatusFinishedWarning(getName()+" : No description has been specified");
		}else
		{
			// The contextual string comes from AbstractTask, while the identifier and description
			// are passed as entered, untrimmed.
			BooleanStatus result = ProcessCuaServiceProvider.create(getContextualString(), identifier,description);
			// A null result is handled as a failed request with no reason, separately from a false
			// status, which carries a description.
			if(result==null)
			{
				getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, getName()+"request was unsuccessul.", PromptOptions.OK);
				setStatusFinishedWarning(getName()+"request was unsuccessul.");
			}else if(!result.getStatus())
			{
				getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, getName()+"request was unsuccessul.\n"+result.getDescription(), PromptOptions.OK);
				setStatusFinishedWarning(result.getDescription());
			}else
			{
				// The inherited query uses the patterns given at construction, so the new DMR
				// appears only if it matches them.
				super.doExecute();		
			}
		}
	}
	
	@Override
	public boolean canBeForgotten() {return true;}
}
