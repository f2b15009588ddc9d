/*
 * Finds one reference location and then queries where it is used. The first query uses queryParams
 * through RlQueryTaskHelper. With several matches the user picks one through the responsible
 * controller. CuaServiceProvider.whereUsed then runs for that selection with whereUsedParams. The
 * using objects are listed and/or plotted according to the flags. An empty result at either stage
 * shows the same informational prompt, and a dismissed selection cancels the task.
 */
package selveria.cfmu.chmi.task.env.query.rl;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.ReferenceLocationHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.RlQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;
import selveria.cfmu.cua.domain.env.rl.RlQueryParameters;

import java.util.ArrayList;
import java.util.List;

public class RlWhereUsedQueryTask extends AbstractTask<RlQueryControllerStub> {

    private final EnvApplicationControllerStub envCtrl;
    private final MapApplicationControllerStub mapCtrl;
    /**
     * Selects the reference location itself. The usage search is driven by whereUsedParams
     * instead.
     */
    private final RlQueryParameters queryParams;
    private final WhereUsedQueryParameters whereUsedParams;
    private final boolean showData;
    private final boolean plot;

    public RlWhereUsedQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl, MapApplicationControllerStub mapCtrl, RlQueryParameters queryParams, WhereUsedQueryParameters whereUsedParams, boolean showData, boolean plot) {
        super(context, "RL Where Used Query");
        this.envCtrl = envCtrl;
        this.mapCtrl = mapCtrl;
        this.queryParams = queryParams;
        this.whereUsedParams = whereUsedParams;
        this.showData = showData;
        this.plot = plot;
    }
    
    public boolean canBeForgotten() {
        return true;
    }
    
    @Override
    protected void doExecute() throws ServiceException {
        ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
        ReferenceLocationHeader[] results = RlQueryTaskHelper.queryRl(getContextualString(), dr, queryParams);
        if (results == null || results.length == 0) {
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
        } else {
            List<EnvObjectHeader> resultList = new ArrayList<EnvObjectHeader>();
            for (int i = 0; i < results.length; i++) {
                resultList.add(results[i]);
            }
            // A single match is taken without asking. The cast relies on the user's choice being
            // one of resultList's entries, all of which are ReferenceLocationHeader.
            final ReferenceLocationHeader selection = (resultList.size() == 1) ? (ReferenceLocationHeader) resultList.get(0) : (ReferenceLocationHeader) getResponsibleController().selectAmongMultipleResults(resultList);
            
            if (selection == null) {
                setStatusCancelled(null);
                return;
            }
            
            // Runs only once a location is chosen. Its result, not the first query's, is what gets
            // displayed and plotted.
            EnvObjectHeader[] usedIn = CuaServiceProvider.whereUsed(getContextualString(), dr.getCuaDataRelease(), selection, whereUsedParams);
            if (usedIn == null || usedIn.length == 0) {
                displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
            } else {
                List<EnvObjectHeader> list = new ArrayList<>();
                for (EnvObjectHeader ref : usedIn) {
                    list.add(ref);
                }
                if (showData) {
                    // The chosen location is passed along with the using objects.
                    envCtrl.displayWhereUsedQueryResults(this.getContext(), dr, selection, list);
                }
                if (plot) {
                    // Plots the using objects over whereUsedParams' reference period, not
                    // queryParams'.
                    mapCtrl.plot(getContext(), list, dr, this.whereUsedParams.getReferencePeriod());
                }
            }
        }
    }
}
