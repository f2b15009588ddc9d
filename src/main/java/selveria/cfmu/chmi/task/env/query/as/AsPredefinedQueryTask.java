/*
 * Runs a geographic containment query around one airspace of the current data release. Airspaces
 * matching the query parameters are found, one is chosen, and the objects geo-located in it are
 * fetched with the geo parameters. A single match is used as is; several are handed to the
 * responsible controller for the user to pick, and a null pick cancels the task. The contained
 * objects may then be shown as predefined query results and plotted on the map, each by its own
 * flag.
 */
package selveria.cfmu.chmi.task.env.query.as;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.AsQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.as.AsGeoLocatedInQueryParameters;
import selveria.cfmu.cua.domain.env.as.AsQueryParameters;

import java.util.ArrayList;
import java.util.List;

public class AsPredefinedQueryTask extends AbstractTask<AsQueryControllerStub> {
	
	private final EnvApplicationControllerStub envCtrl;
	private final MapApplicationControllerStub mapCtrl;
	
	private final AsQueryParameters queryParams;
	private final AsGeoLocatedInQueryParameters geoParams;
	private final boolean showData;
	private final boolean plot;
	
	public AsPredefinedQueryTask(UsageContext context,
			EnvApplicationControllerStub envCtrl,
			MapApplicationControllerStub mapCtrl,
			AsQueryParameters queryParams,
			AsGeoLocatedInQueryParameters geoParams,
			boolean showData,
			boolean plot) {
		super(context,"AS Predefined Query");
		this.envCtrl = envCtrl;
		this.mapCtrl = mapCtrl;
		this.queryParams = queryParams;
		this.geoParams = geoParams;
		this.showData = showData;
		this.plot = plot;
	}

	@Override
	public boolean canBeForgotten() {
		return true;
	}

	@Override
	protected void doExecute() throws ServiceException {
		ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
		
		// queries
		AirspaceHeader[] results = AsQueryTaskHelper.queryAs(getContextualString(), 
				dr, queryParams);
		if (results == null || results.length == 0) {
		    displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
            return;
		}
		
		// The list is typed EnvObjectHeader to suit the selection prompt; casting the pick back to
		// AirspaceHeader relies on every entry coming from the airspace array.
		List<EnvObjectHeader> resultList = new ArrayList<EnvObjectHeader>();
		for (int i = 0; i < results.length; i++) {
			resultList.add(results[i]);
		}
		
		AirspaceHeader selection;
		if (resultList.size() == 1) {
			selection = (AirspaceHeader)resultList.get(0);
		} else {
			selection = (AirspaceHeader)getResponsibleController()
							.selectAmongMultipleResults(resultList);
		}
		if (selection == null) { // cancelled
			setStatusCancelled(null);
			return;
		}
			

		// GeoLocatedIn Query
		EnvObjectHeader[] usedIn = CuaServiceProvider.geoLocatedIn(getContextualString(),
				dr.getCuaDataRelease(), selection, geoParams);
		// No contained objects ends the task with an information prompt, not a cancelled or error
		// status, and skips both display and plot.
		if (usedIn == null || usedIn.length == 0) {
			displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
			return;
	    }

		// Display
		List<EnvObjectHeader> list = new ArrayList<EnvObjectHeader>();
		for (EnvObjectHeader ref : usedIn) {
			list.add(ref);
		}
		if (showData) {
			// The display time here is the start of the geo parameters' reference period, the same
			// period that is plotted below.
			envCtrl.displayPredefinedQueryResults(getContext(), dr, geoParams.getReferencePeriod().getStart(),
					selection, list);
		}
		
		// Plot
		if (plot) {
			mapCtrl.plot(getContext(), list, dr, geoParams.getReferencePeriod());
		}

	}

}
