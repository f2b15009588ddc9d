/*
 * Runs an airblock query by criteria and sends the matches to the environment controller, the map,
 * or both. The query goes through AbQueryTaskHelper, so a comma-separated bid pattern yields one
 * merged set of results. With showData set, modify opens an edit session on a single match after
 * the user picks a DMR. Without modify, the matches are shown in the results tree. plot sends the
 * matches to the map whether or not showData is set.
 */
package selveria.cfmu.chmi.task.env.query.ab;

import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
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
import selveria.cfmu.cua.domain.env.ab.AbQueryParameters;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that perform an AB Query by criteria
 */
public class AbCriteriaQueryTask<S extends ControllerStub> extends AbstractTask<S> {

	private final EnvApplicationControllerStub envCtrl;
	private final MapApplicationControllerStub mapCtrl;
	private final AbQueryParameters params;
	private final boolean modify; // If true a Modify session will be launched
	/**
	 * If true, the results go to the environment controller, for editing or for display depending
	 * on modify.
	 */
	private final boolean showData;
	private final boolean plot; // If true the results will be plotted on the map

	@Override
	public boolean canBeForgotten() {
		return true;
	}

	public AbCriteriaQueryTask(final UsageContext context, final EnvApplicationControllerStub envCtrl,
			final MapApplicationControllerStub mapCtrl, final AbQueryParameters params, final boolean modify,
			final boolean showData, final boolean plot) {
		super(context, "AB Criteria Query");
		this.envCtrl = envCtrl;
		this.mapCtrl = mapCtrl;
		this.params = params;
		this.modify = modify;
		this.plot = plot;
		this.showData = showData;
	}

	protected void doExecute() throws ServiceException {
		final ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
		AirblockHeader[] results = AbQueryTaskHelper.queryAb(getContextualString(), dr, params);
		if (results == null || results.length == 0) {
			displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
		} else {
			if (showData) {
				final List<AirblockHeader> list = new ArrayList<AirblockHeader>();
				for (AirblockHeader ref : results) {
					list.add(ref);
				}
				// Editing needs exactly one airblock. Returning here when there are several
				// matches also skips plotting, even when plot is set.
				if (modify && results.length > 1) {
					setStatusFinishedError(
							"Multiple results have been returned, please be more specific or retrieve by Display first");
					return;
				} else if (modify) {
					// A null DMR cancels the task, so neither editing nor plotting happens.
					final DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
					if (dmr == null) {
						setStatusCancelled(null);
						return;
					}
					envCtrl.launchEdition(getContext(), dr, dmr.getData().getId(), results[0]);
				} else {
					// In case of retrieve result we add the results in the tree
					// on selected date
					envCtrl.showABResults(getContext(), dr, list, params.getReferencePeriod().getStart());
				}

			}
			// The plot uses the whole reference period, while the tree display above uses only its
			// start.
			if (plot) {
				final List<EnvObjectHeader> list = new ArrayList<EnvObjectHeader>();
				for (EnvObjectHeader ref : results) {
					list.add(ref);
				}
				mapCtrl.plot(getContext(), list, dr, params.getReferencePeriod());
			}
		}
	}

}
