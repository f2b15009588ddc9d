/*
 * Runs a flow criteria query on the current data release and sends the matches to a result list,
 * to edition or to the map. doExecute reads the release once, queries through
 * FwQueryTaskHelper.queryFw, and reuses that release for each controller call. An empty answer
 * shows an information prompt. Otherwise showData and plot act independently, and modify chooses
 * between editing one flow and listing them all.
 */
package selveria.cfmu.chmi.task.env.query.fw;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.FlowHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.fw.FwQueryParameters;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.ArrayList;
import java.util.List;

public class FwCriteriaQueryTask<S extends ControllerStub> extends AbstractTask<S>
{


	/**
	 * Serves the result list, the DMR signature lookup and edition, while mapCtrl only plots.
	 */
	private final EnvApplicationControllerStub envCtrl;
	private final MapApplicationControllerStub mapCtrl;
	private final FwQueryParameters params;
	/**
	 * modify is read only inside the showData branch, so with showData false the task can do
	 * nothing more than plot.
	 */
	private final boolean modify, showData, plot;
	
	@Override
	public boolean canBeForgotten() 
	{
		return true;
	}
	
	public FwCriteriaQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl, MapApplicationControllerStub mapCtrl, FwQueryParameters params, boolean modify, boolean showData, boolean plot) 
	{
		super(context, "FW Criteria Query");
		this.envCtrl = envCtrl;
		this.mapCtrl = mapCtrl;
		this.params = params;
		this.modify = modify;
		this.plot = plot;
		this.showData = showData;
	}

	@Override
	protected void doExecute()throws ServiceException 
	{
		// Read once, so the query, the edition or display, and the plot all receive the same
		// release object.
		ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
		
		FlowHeader[] results = FwQueryTaskHelper.queryFw(getContextualString(), dr, params);
		
		if (results == null || results.length == 0)
		{
			this.displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
		}
		else{
			if (showData)
			{
				List<FlowHeader> list = new ArrayList<FlowHeader>();
				for (FlowHeader ref : results)
				{
					list.add(ref);
				}
				
				// Edition takes one flow, so two or more matches end the task in error. It returns
				// before the plot step, even when plot is set.
				if (modify && results.length > 1)
				{
					this.setStatusFinishedError("Multiple results have been returned, please be more specific or retrieve by Display first");
					return;
				}
				
				if (modify)
				{
					DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), this.envCtrl);
					// A null signature ends the task as cancelled, which also skips the plot.
					if (dmr == null)
					{
						this.setStatusCancelled(null);
						return;
					}
					// results[0] is the only element here, because the case of several matches has
					// already returned.
					this.envCtrl.launchEdition(getContext(), dr, dmr.getData().getId(), results[0]);
				}
				else{
					// The result list gets only the start of the reference period, while the plot
					// gets the whole period.
					this.envCtrl.showFWResults(getContext(), dr, list, params.getReferencePeriod().getStart());
				}
			}
			
			if (plot)
			{
				// Rebuilt as EnvObjectHeader, because the FlowHeader list above cannot be passed
				// as one, since Java generic lists are invariant.
				List<EnvObjectHeader> list = new ArrayList<EnvObjectHeader>();
				for (FlowHeader ref : results)
				{
					list.add(ref);
				}
				this.mapCtrl.plot(getContext(), list, dr, params.getReferencePeriod());
			}

		}
	}

}
