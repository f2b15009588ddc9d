/*
 * Runs a restriction-group query on the current data release and, depending on the flags, opens
 * the single match for editing, lists every match in the ENV view, and plots the matches on the
 * map. RgQueryTaskHelper does the query and splits comma-separated id patterns. An empty result
 * only shows an informational prompt. Editing needs a DMR signature from EnvTaskHelper, and the
 * task is marked cancelled when none is obtained.
 */
package selveria.cfmu.chmi.task.env.query.rg;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.RestrictionGroupHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.RgQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.rg.RgQueryParameters;

import java.util.ArrayList;
import java.util.List;

public class RgCriteriaQueryTask extends AbstractTask<RgQueryControllerStub> {

    private final EnvApplicationControllerStub envCtrl;
    private final MapApplicationControllerStub mapCtrl;
    private final RgQueryParameters params;
    /**
     * Read only when showData is true, where it switches from listing all results to editing a
     * single one.
     */
    private final boolean modify;
    private final boolean showData;
    /**
     * Independent of showData and modify. Plotting also follows a listing or an edition launch,
     * but not the multiple-result error, which returns first.
     */
    private final boolean plot;

    public boolean canBeForgotten() {
        return true;
    }
    
    public RgCriteriaQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl, MapApplicationControllerStub mapCtrl, RgQueryParameters params, boolean modify, boolean showData, boolean plot) {
        super(context, "RG Criteria Query");
        this.envCtrl = envCtrl;
        this.mapCtrl = mapCtrl;
        this.params = params;
        this.modify = modify;
        this.plot = plot;
        this.showData = showData;
    }

    @Override
    protected void doExecute() throws ServiceException {
        // The release is read once and passed to the query, the edition, the listing and the plot,
        // so all of them use the same release.
        ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
        RestrictionGroupHeader[] results = RgQueryTaskHelper.queryRg(getContextualString(), dr, params);
        if (results == null || results.length == 0) {
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
        } else {
            if (showData) {
                List<RestrictionGroupHeader> list = new ArrayList<>();
                for (RestrictionGroupHeader ref : results) {
                    list.add(ref);
                }
                if (modify) {
                    // Editing always targets results[0]. For example, two groups matching the
                    // pattern end the task with an error before anything is shown or plotted.
                    if (results.length > 1) {
                        setStatusFinishedError("Multiple results have been returned, please be more specific or retrieve by Display first");
                        return;
                    }
                    DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
                    if (dmr == null) {
                        setStatusCancelled(null);
                        return;
                    }
                    
                    envCtrl.launchEdition(this.getContext(), dr, dmr.getData().getId(), results[0]);
                } else {
                    envCtrl.showRGResults(getContext(), dr, list, this.params.getReferencePeriod().getStart());
                }
            }
            if (plot) {
                // A second list is needed because a List of RestrictionGroupHeader cannot be
                // passed where a List of EnvObjectHeader is expected.
                List<EnvObjectHeader> list = new ArrayList<>();
                for (EnvObjectHeader ref : results) {
                    list.add(ref);
                }
                // The plot receives the whole reference period, while the listing above receives
                // only its start.
                mapCtrl.plot(getContext(), list, dr, this.params.getReferencePeriod());
            }
        }
    }
}
