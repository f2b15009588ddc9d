/*
 * Runs an aerodrome query against the current data release and sends the merged hits to a results
 * view, to an editor for a single aerodrome, or to a map plot. doExecute queries through
 * AdQueryTaskHelper and then checks showData, modify and plot in that order. When editing,
 * useNesEmbedding chooses between opening the editor directly and first obtaining a DMR signature.
 * The display branch and the plot branch are independent, but an error or cancel in the display
 * branch returns before plotting.
 */
package selveria.cfmu.chmi.task.env.query.ad;

import selveria.cfmu.airspace.iem.AerodromeHeader;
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
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.ArrayList;
import java.util.List;

public class AdCriteriaQueryTask<S extends ControllerStub> extends AbstractTask<S> {

    private final EnvApplicationControllerStub envCtrl;

    private final MapApplicationControllerStub mapCtrl;

    private final AdQueryParameters params;

    /**
     * Read only inside the showData branch, so it has no effect when showData is false.
     */
    private final boolean modify;

    private final boolean showData;

    private final boolean plot;

    /**
     * Matters only when modify is set: true opens the editor with a null DMR id and never prompts
     * for a signature.
     */
    private final boolean useNesEmbedding;

    @Override
    public boolean canBeForgotten() {
        return true;
    }


    public AdCriteriaQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl,
                               MapApplicationControllerStub mapCtrl, AdQueryParameters params, boolean modify,
                               boolean showData, boolean plot, boolean useNesEmbedding) {
        super(context, "AD Criteria Query");
        this.envCtrl = envCtrl;
        this.mapCtrl = mapCtrl;
        this.params = params;
        this.modify = modify;
        this.plot = plot;
        this.showData = showData;
        this.useNesEmbedding = useNesEmbedding;
    }

    @Override
    protected void doExecute() throws ServiceException {
        // Read once, so the query, the editor, the results view and the plot all use the same
        // release.
        final ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
        final AerodromeHeader[] results = AdQueryTaskHelper.queryAd(getContextualString(), dr, params);
        if (results != null && results.length != 0) {
            if (showData) {
                List<AerodromeHeader> list = new ArrayList<>();
                for (AerodromeHeader ref : results) {
                    list.add(ref);
                }
                // Example: two hits with modify set end the task in error, so no editor opens and
                // nothing is plotted.
                if (modify && results.length > 1) {
                    setStatusFinishedError(
                        "Multiple results have been returned, please be more specific or retrieve by Display first");
                    return;
                }
                if (modify) {
                    if (useNesEmbedding) {
                        // The null argument takes the place of the DMR id that the other branch
                        // passes.
                        envCtrl.launchEdition(getContext(), dr, null, results[0]);
                    }
                    else {
                        final DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
                        // A null signature ends the task as cancelled and also skips the plot.
                        if (dmr == null) {
                            setStatusCancelled(null);
                            return;
                        }
                        // results[0] is the single hit, because longer arrays returned above.
                        envCtrl.launchEdition(getContext(), dr, dmr.getData().getId(), results[0]);
                    }
                }
                else {
                    // The results view receives only the start of the reference period.
                    envCtrl.showADResults(getContext(), dr, list, params.getReferencePeriod().getStart());
                }
            }
            if (plot) {
                // Retyped as EnvObjectHeader for the plot, which receives the full reference
                // period.
                List<EnvObjectHeader> list = new ArrayList<>();
                for (EnvObjectHeader ref : results) {
                    list.add(ref);
                }
                mapCtrl.plot(getContext(), list, dr, params.getReferencePeriod());
            }
        }
        else {
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
        }
    }
}
