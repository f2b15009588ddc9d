package selveria.cfmu.chmi.task.env.process.dmr;

import selveria.cfmu.chmi.controller.env.process.dmr.DmrQueryControllerStub;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.util.QueryPatternEncoder;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;

import java.util.Arrays;

/**
 * Task implementation used to query Data Modification Requests.
 *
 */
public class QueryDmrTask extends AbstractTask<DmrQueryControllerStub>{

	/**
	 * String that contains the pattern for the identifiers that are queried.
	 */
	private final String identifierPattern;
	
	/**
	 * String that contains the pattern for the description that the queried DMR's should match.
	 */
	private final String descriptionPattern;
	
	/**
	 * DMRStatus object that contains the status of the Data Modification Requests that you are interested in.
	 */
	private final DMRStatus status;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param identifierPattern
	 * @param descriptionPattern
	 * @param status
	 */
	public QueryDmrTask(final UsageContext context,final String identifierPattern,final String descriptionPattern,
			final DMRStatus status){
		// The default task name is "Query DMRs". Subclasses pass their own name through the
		// five-argument constructor, and that name appears in messages and statuses.
		this(context,identifierPattern,descriptionPattern,status,"Query DMRs");
	}
	
	/**
	 * Constructor.
	 * @param context
	 * @param identifierPattern
	 * @param descriptionPattern
	 * @param status
	 * @param name
	 */
	public QueryDmrTask(final UsageContext context,final String identifierPattern,final String descriptionPattern,
			final DMRStatus status,final String name){
		super(context,name);
		this.identifierPattern = identifierPattern;
		this.descriptionPattern = descriptionPattern;
		this.status = status;
	}
	
	@Override
	protected void doExecute() throws ServiceException {
		// Both patterns go through the shared QueryPatternEncoder before being sent, while the
		// status is passed unchanged.
		DMRSignature[] signatures = CuaServiceProvider.retrieveDmrs(getContextualString(), 
				                    QueryPatternEncoder.sharedInstance.encode(this.identifierPattern), 
				                    QueryPatternEncoder.sharedInstance.encode(this.descriptionPattern),
				                    this.status);

		// Only null is treated as failure. An empty array is displayed as an empty list.
		if(signatures==null)
		{
			getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null, getName()+" request was unsuccessful.", PromptOptions.OK);
			setStatusFinishedWarning(getName()+" request was unsuccessful.");
		}else
		{
			// Arrays.asList gives a fixed-size list backed by the returned array.
			getResponsibleController().displayDmr(Arrays.asList(signatures));
		}
	}

	@Override
	public boolean canBeForgotten() {return true;}
}
