/*
 * Runs a where-used query for one airblock. It finds airblocks that match the query parameters,
 * settles on one of them, and asks the service which environment objects use it. A single match is
 * taken directly, and several matches are offered to the responsible controller for a choice. A
 * null selection cancels the task. The objects found are displayed with the selected airblock when
 * showData is set and plotted when plot is set. Empty results at either stage only show an
 * information message.
 */
package selveria.cfmu.chmi.task.env.query.ab;

import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.AbQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.ab.AbQueryParameters;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that will handle the Where Used Query on an Airblock.
 */
public class AbWhereUsedQueryTask extends AbstractTask<AbQueryControllerStub> {

	private final EnvApplicationControllerStub envCtrl;
	private final MapApplicationControllerStub mapCtrl;
	private final AbQueryParameters queryParams;
	/**
	 * Goes to the where-used service call and supplies the plotting period, while queryParams only
	 * drives the airblock search.
	 */
	private final WhereUsedQueryParameters whereUsedParams;
	private final boolean showData;
	private final boolean plot;

	public AbWhereUsedQueryTask(final UsageContext context, final EnvApplicationControllerStub envCtrl,
			final MapApplicationControllerStub mapCtrl, final AbQueryParameters queryParams,
			final WhereUsedQueryParameters whereUsedParams, final boolean showData, final boolean plot) {
		super(context, "AB Where Used Query");
		this.envCtrl = envCtrl;
		this.mapCtrl = mapCtrl;
		this.queryParams = queryParams;
		this.whereUsedParams = whereUsedParams;
		this.showData = showData;
		this.plot = plot;
	}

	@Override
	public boolean canBeForgotten() {
		return true;
	}

	protected void doExecute() throws ServiceException {
		final ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
		AirblockHeader[] results = AbQueryTaskHelper.queryAb(getContextualString(), dr, queryParams);
		if (results == null || results.length == 0) {
			displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
		} else {
			// Every element is an AirblockHeader, which is why the selection below can be cast
			// back.
			final List<EnvObjectHeader> resultList = new ArrayList<EnvObjectHeader>();
			for (int i = 0; i < results.length; i++) {
				resultList.add(results[i]);
			}
		    // Let the user choose when the query matched several airblocks
		    AirblockHeader selection = (AirblockHeader) (resultList.size() == 1 ? resultList.get(0) : 
		    	getResponsibleController().selectAmongMultipleResults(resultList));
			// No selection ends the task as cancelled before the where-used call is made.
			if (selection == null) {
				setStatusCancelled(null);
				return;
			}
			final EnvObjectHeader[] usedIn = CuaServiceProvider.whereUsed(getContextualString(), dr.getCuaDataRelease(),
					selection, whereUsedParams);
			if (usedIn == null || usedIn.length == 0) {
				displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
			} else {
				final List<EnvObjectHeader> list = new ArrayList<EnvObjectHeader>();
				for (EnvObjectHeader ref : usedIn) {
					list.add(ref);
				}
				if (showData) {
					envCtrl.displayWhereUsedQueryResults(getContext(), dr, selection, list);
				}
				// Plotting uses the where-used reference period, not the one from the airblock
				// query.
				if (plot) {
					mapCtrl.plot(getContext(), list, dr, whereUsedParams.getReferencePeriod());
				}
			}

		}
	}

}
