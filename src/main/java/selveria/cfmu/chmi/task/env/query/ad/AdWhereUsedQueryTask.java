/*
 * Finds the objects that reference one aerodrome. It first runs the aerodrome query and narrows
 * the hits to a single aerodrome. With one hit that aerodrome is used directly; with several, the
 * responsible controller lets the user pick one, and no pick cancels the task. The service then
 * returns the objects that use the chosen aerodrome, which are shown and/or plotted as showData
 * and plot say. An empty answer at either stage ends in the same "no results" prompt.
 */
package selveria.cfmu.chmi.task.env.query.ad;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.AdQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.ad.AdQueryParameters;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed to AdQueryControllerStub because doExecute needs selectAmongMultipleResults from the
 * responsible controller.
 */
public class AdWhereUsedQueryTask extends AbstractTask<AdQueryControllerStub> {

    private final EnvApplicationControllerStub envCtrl;

    private final MapApplicationControllerStub mapCtrl;

    private final AdQueryParameters queryParams;

    /**
     * Drives only the second, where-used call and supplies the plot's reference period.
     * queryParams drives only the first search.
     */
    private final WhereUsedQueryParameters whereUsedParams;

    private final boolean showData;

    private final boolean plot;

    public AdWhereUsedQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl,
                                MapApplicationControllerStub mapCtrl, AdQueryParameters queryParams,
                                WhereUsedQueryParameters whereUsedParams, boolean showData, boolean plot) {
        super(context, "AD Where Used Query");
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

    @Override
    protected void doExecute() throws ServiceException {
        final ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
        final AerodromeHeader[] results = AdQueryTaskHelper.queryAd(getContextualString(), dr, queryParams);
        if (results != null && results.length != 0) {
            // Copied into an EnvObjectHeader list because the selection prompt takes that type.
            List<EnvObjectHeader> resultList = new ArrayList<>();
            for (int i = 0; i < results.length; i++) {
                resultList.add(results[i]);
            }
            // Example: hits {A} yield A with no prompt, while hits {A, B} open the prompt. The
            // cast assumes the chosen object is an aerodrome header.
            final AerodromeHeader selection = (AerodromeHeader) (resultList.size() == 1 ? resultList
                .get(0) : getResponsibleController().selectAmongMultipleResults(resultList));
            if (selection == null) {
                setStatusCancelled(null);
                return;
            }
            // Service calls take the contextual string and the CUA release; controller calls take
            // the UsageContext and the CHMI release.
            final EnvObjectHeader[] usedIn =
                CuaServiceProvider.whereUsed(getContextualString(), dr.getCuaDataRelease(), selection, whereUsedParams);
            if (usedIn != null && usedIn.length != 0) {
                List<EnvObjectHeader> list = new ArrayList<>();
                for (EnvObjectHeader ref : usedIn) {
                    list.add(ref);
                }
                // The display and the plot are independent. With both flags false, both queries
                // still run but nothing is shown.
                if (showData) {
                    envCtrl.displayWhereUsedQueryResults(getContext(), dr, selection, list);
                }
                if (plot) {
                    mapCtrl.plot(getContext(), list, dr, whereUsedParams.getReferencePeriod());
                }
            }
            else {
                displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
            }
        }
        else {
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
        }
    }
}
