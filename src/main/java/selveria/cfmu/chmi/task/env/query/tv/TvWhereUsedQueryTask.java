/*
 * Finds traffic volumes that match the query parameters, settles on one of them, and asks the
 * service which environment objects use it; those objects are then displayed and/or plotted,
 * depending on two flags. The first query goes through TvQueryTaskHelper. When it returns several
 * hits, the responsible TvQueryControllerStub picks one. The chosen header goes to
 * CuaServiceProvider.whereUsed together with the separate where-used parameters. Both queries run
 * against one data release, read once at the start. An empty first or second result ends with an
 * information prompt; an empty choice ends with a cancelled status.
 */
package selveria.cfmu.chmi.task.env.query.tv;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.TvQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Trigger a where-used query for a TV and depending on configuration
 * <li>Display the results
 * <li>Plot the results on the map
 * <p/>
 */

public class TvWhereUsedQueryTask extends AbstractTask<TvQueryControllerStub> {

    private final EnvApplicationControllerStub envCtrl;

    private final MapApplicationControllerStub mapCtrl;

    /**
     * Selects the candidate TVs only; it plays no part in the where-used call or the plot.
     */
    private final TvQueryParameters queryParams;

    /**
     * Constrains the where-used call, and its reference period bounds the plot.
     */
    private final WhereUsedQueryParameters whereUsedParams;

    /**
     * With showData and plot both false, both queries still run but nothing is displayed.
     */
    private final boolean showData;

    private final boolean plot;

    /**
     * Creates a new instance of the query task.
     *
     * @param context         - a UsageContext
     * @param queryParams     - the query parameters selecting the TV
     * @param whereUsedParams - the where-used query parameters
     * @param showData        - if true, the results are displayed
     * @param plot            - if true, the results are plotted on the map
     */
    public TvWhereUsedQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl,
                                MapApplicationControllerStub mapCtrl,
                                TvQueryParameters queryParams, WhereUsedQueryParameters whereUsedParams, boolean showData, boolean plot) {
        super(context, "TV Where Used Query");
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

    protected void doExecute() throws ServiceException {

        // The same release object serves the candidate query, the where-used query and the
        // display.
        final ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();

        TrafficVolumeHeader[] results = TvQueryTaskHelper.queryTv(getContextualString(), dr, queryParams);

        // With no candidate TV the task stops before any selection or where-used call.
        if (results == null || results.length == 0) {
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
            return;
        }
        // Element type EnvObjectHeader matches the list handed to selectAmongMultipleResults; the
        // pick is cast back to TrafficVolumeHeader.
        final List<EnvObjectHeader> resultList = new ArrayList<EnvObjectHeader>();
        for (int i = 0; i < results.length; i++) {
            resultList.add(results[i]);
        }
        // only one result = selected or user picks one
        final TrafficVolumeHeader selection = (TrafficVolumeHeader) (resultList.size() == 1 ? resultList.get(0)
                : getResponsibleController().selectAmongMultipleResults(resultList));
        // Only the several-hits path can yield null, because a single hit is taken as it is; null
        // counts as a cancel, not an error.
        if (selection == null) {
            setStatusCancelled(null);
            return;
        }
        // Looks up the objects using the chosen TV in the same CUA release as the first query.
        EnvObjectHeader[] usedIn = CuaServiceProvider.whereUsed(getContextualString(), dr.getCuaDataRelease(),
                                                                selection, whereUsedParams);
        // Uses the same wording as the empty first query, so the prompt does not say which of the
        // two queries came back empty.
        if (usedIn == null || usedIn.length == 0) {
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
            return;
        }
        // Only the objects that use the TV are listed; the selected TV itself is not added.
        final List<EnvObjectHeader> list = new ArrayList<EnvObjectHeader>();
        for (EnvObjectHeader ref : usedIn) {
            list.add(ref);
        }
        if (showData) {
            // The chosen TV is passed along with the objects that use it.
            envCtrl.displayWhereUsedQueryResults(getContext(), dr, selection, list);
        }
        if (plot) {
            // Plots over the where-used reference period rather than the one in queryParams.
            mapCtrl.plot(getContext(), list, dr, whereUsedParams.getReferencePeriod());
        }
    }

}
