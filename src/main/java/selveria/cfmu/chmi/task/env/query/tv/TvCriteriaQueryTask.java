/*
 * Runs a criteria query for traffic volumes against the current data release and, according to
 * three flags fixed at construction, opens the single hit in an editor, lists the hits read-only,
 * and/or plots them on the map. doExecute reads the release once, hands it with the parameters to
 * TvQueryTaskHelper.queryTv, and then passes that same release and the parameters' reference
 * period to every controller call. Editing needs exactly one hit and a DMR signature obtained
 * through the environment controller. When showData and modify are both set, several hits end the
 * task in error before anything is shown or plotted. No hits only raise an information prompt.
 */
package selveria.cfmu.chmi.task.env.query.tv;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeHeader;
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
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.tv.TvQueryParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Trigger a criteria query for TV and depending on configuration
 * <li>Display the results, or open the single result for edition when modifying
 * <li>Plot the results on the map
 * <p>
 */

public class TvCriteriaQueryTask<S extends ControllerStub> extends AbstractTask<S> {

    /**
     * Opens the editor or the read-only list, and is also handed to EnvTaskHelper to obtain the
     * DMR signature.
     */
    private final EnvApplicationControllerStub envCtrl;

    /**
     * Used only when plot is true.
     */
    private final MapApplicationControllerStub mapCtrl;

    /**
     * Forwarded to the helper; its reference period also dates the read-only list (start only) and
     * bounds the plot (whole period).
     */
    private final TvQueryParameters params;

    /**
     * Read only inside the showData branch, so modify without showData never opens an editor.
     */
    private final boolean modify;

    private final boolean showData;

    /**
     * Independent of showData and modify, so one run can both display and plot.
     */
    private final boolean plot;

    /**
     * Creates a new instance of the query task.
     *
     * @param context - a UsageContext
     * @param params  - the query parameters
     * @param modify  - if true, the displayed data will be editable
     * @param plot    - if true, the results are plotted on the map
     */
    public TvCriteriaQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl,
                               MapApplicationControllerStub mapCtrl,
                               TvQueryParameters params, boolean modify, boolean showData, boolean plot) {
        super(context, "TV Criteria Query");
        this.envCtrl = envCtrl;
        this.mapCtrl = mapCtrl;
        this.params = params;
        this.modify = modify;
        this.plot = plot;
        this.showData = showData;
    }

    public boolean canBeForgotten() {
        return true;
    }

    protected void doExecute() throws ServiceException {

        // Read once and reused by the query, the editor, the list and the plot, so all of them
        // refer to the same release.
        final ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();

        TrafficVolumeHeader[] results = TvQueryTaskHelper.queryTv(getContextualString(), dr, params);

        // With no hits the else branch only shows a prompt: no error status is set and nothing is
        // shown or plotted.
        if (results != null && results.length != 0) {
            if (showData) {
                // Copy typed as TrafficVolumeHeader, the element type that showTVResults takes.
                final List<TrafficVolumeHeader> list = new ArrayList<TrafficVolumeHeader>();
                for (TrafficVolumeHeader ref : results) {
                    list.add(ref);
                }
                // Example: 3 hits with modify set give an error status, and the return also skips
                // plotting even if plot is true.
                if (modify && results.length > 1) {
                    setStatusFinishedError("Multiple results have been returned, please be more specific or retrieve by Display first");
                    return;
                }
                if (modify) {
                    // only one, editable result
                    DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
                    // A null signature marks the task cancelled rather than failed; the return
                    // skips both the editor and the plot.
                    if (dmr == null) {
                        setStatusCancelled(null);
                        return;
                    }
                    // The editor receives the DMR's data id together with the only hit,
                    // results[0].
                    envCtrl.launchEdition(getContext(), dr, dmr.getData().getId(), results[0]);
                } else {
                    // readonly
                    envCtrl.showTVResults(getContext(), dr, list, params.getReferencePeriod().getStart());
                }
            }
            if (plot) {
                // Second copy typed as EnvObjectHeader, the element type plot takes; it is built
                // again because the list above has a different element type.
                final List<EnvObjectHeader> list = new ArrayList<EnvObjectHeader>();
                for (EnvObjectHeader ref : results) {
                    list.add(ref);
                }
                // The map gets the whole reference period, whereas the read-only list above got
                // only its start.
                mapCtrl.plot(getContext(), list, dr, params.getReferencePeriod());
            }
        } else {
            // Reached on an empty array as well as on null.
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
        }
    }

}
