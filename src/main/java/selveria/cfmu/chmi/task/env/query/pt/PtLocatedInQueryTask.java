/*
 * Finds a point by query, narrows the results to a single point, and then asks the CUA located-in
 * service which environment objects relate to it. Those objects can then be listed in the
 * environment view, plotted on the map, or both. Two queries run in order, and the second one
 * starts only after a point has been chosen. Each query that returns nothing ends the task with
 * the same information prompt.
 */
package selveria.cfmu.chmi.task.env.query.pt;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.PtQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.common.LocatedInQueryParameters;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;

import java.util.ArrayList;
import java.util.List;

public class PtLocatedInQueryTask extends AbstractTask<PtQueryControllerStub> {
	private final EnvApplicationControllerStub envCtrl;
	private final MapApplicationControllerStub mapCtrl;
  private final PtQueryParameters queryParams;
  /**
   * The constructor fills this field from its geoParams argument. It supplies the located-in
   * criteria as well as the reference time and period used for display and plotting.
   */
  private final LocatedInQueryParameters locatedInParams;
	private final boolean showData;
	private final boolean plot;

	public PtLocatedInQueryTask(UsageContext context,
							  EnvApplicationControllerStub envCtrl,
							  MapApplicationControllerStub mapCtrl,
							  PtQueryParameters queryParams,
							  LocatedInQueryParameters geoParams,
							  boolean showData,
							  boolean plot) {
		super(context, "PT Located In Query");
		this.envCtrl = envCtrl;
		this.mapCtrl = mapCtrl;
		this.queryParams = queryParams;
		this.locatedInParams = geoParams;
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
	  PointHeader[] results = PtQueryTaskHelper.queryPt(getContextualString(), dr, queryParams);
	  if(results == null || results.length == 0) {
	    displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
	  } else {
      // The points are widened into an EnvObjectHeader list, which is what
      // selectAmongMultipleResults takes.
      List<EnvObjectHeader> resultList = new ArrayList<EnvObjectHeader>();
      for(int i = 0; i < results.length; i++) {
        resultList.add(results[i]);
      }
      // A single match is used without asking. Otherwise the responsible controller is asked to
      // choose one, and the cast back to PointHeader holds because every element came from the
      // PointHeader array.
      PointHeader selection = (PointHeader)(resultList.size() == 1 ? resultList.get(0) : getResponsibleController().selectAmongMultipleResults(resultList));
      // A null selection, such as when no choice is made among several matches, cancels the task
      // before the second query runs.
      if(selection == null) {
        setStatusCancelled(null);
        return;
      }
      // This second service call runs against the underlying CUA data release, not the CHMI
      // wrapper, and uses the chosen point as its subject.
      EnvObjectHeader[] usedIn = CuaServiceProvider.locatedIn(getContextualString(), dr.getCuaDataRelease(), selection, locatedInParams);
      if(usedIn == null || usedIn.length == 0) {
        displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
      } else {
        List<EnvObjectHeader> list = new ArrayList<EnvObjectHeader>();
        for(EnvObjectHeader ref : usedIn) {
          list.add(ref);
        }
        if(showData) {
          // The view receives the chosen point together with its located-in objects, and uses the
          // reference time, not the period.
          envCtrl.displayPredefinedQueryResults(getContext(), dr, locatedInParams.getReferenceTime(), selection, list);
        }
        if(plot) {
          // Only the located-in objects are plotted; the selected point is not added to the list.
          mapCtrl.plot(getContext(), list, dr, locatedInParams.getReferencePeriod());
        }
      }
	  }
	}
}
