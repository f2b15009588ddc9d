/*
 * Runs an aircraft query against the current data release and sends the merged hits to a results
 * view, to an editor for a single aircraft, or to a map plot. The constructor only stores
 * controllers, parameters and flags, and all the work happens in doExecute. doExecute queries
 * through AcQueryTaskHelper and then checks showData, modify and plot in that order. The display
 * branch and the plot branch are independent, so one run can both show and plot. An error or
 * cancel inside the display branch returns before the plot step.
 */
package selveria.cfmu.chmi.task.env.query.ac;

import selveria.cfmu.airspace.iem.AircraftHeader;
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
import selveria.cfmu.cua.domain.env.ac.AcQueryParameters;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.ArrayList;
import java.util.List;

public class AcCriteriaQueryTask<S extends ControllerStub> extends AbstractTask<S> {

    /**
     * Supplies the DMR signature prompt, the editor launch and the results view.
     */
    private final EnvApplicationControllerStub envCtrl;

    private final MapApplicationControllerStub mapCtrl;

    private final AcQueryParameters params;

    /**
     * Read only inside the showData branch, so it has no effect when showData is false.
     */
    private final boolean modify;

    private final boolean showData;

    private final boolean plot;

    @Override
    public boolean canBeForgotten() {
        return true;
    }


    public AcCriteriaQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl,
                               MapApplicationControllerStub mapCtrl, AcQueryParameters params, boolean modify,
                               boolean showData, boolean plot) {
        super(context, "AC Criteria Query");
        this.envCtrl = envCtrl;
        this.mapCtrl = mapCtrl;
        this.params = params;
        this.modify = modify;
        this.plot = plot;
        this.showData = showData;
    }

    @Override
    protected void doExecute() throws ServiceException {
        // The release is read once and reused for the query, the editor, the results view and the
        // plot, so all four work on the same release.
        final ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
        final AircraftHeader[] results = AcQueryTaskHelper.queryAc(getContextualString(), dr, params);
        if (results != null && results.length != 0) {
            if (showData) {
                List<AircraftHeader> list = new ArrayList<>();
                for (AircraftHeader ref : results) {
                    list.add(ref);
                }
                // Editing needs exactly one target. With two hits and modify set, the task ends in
                // error before any editor opens and before anything is plotted.
                if (modify && results.length > 1) {
                    setStatusFinishedError(
                        "Multiple results have been returned, please be more specific or retrieve by Display first");
                    return;
                }
                if (modify) {
                    final DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
                    // A null signature ends the task as cancelled and also skips the plot.
                    if (dmr == null) {
                        setStatusCancelled(null);
                        return;
                    }
                    // results[0] is the only element here, because longer arrays returned above.
                    envCtrl.launchEdition(getContext(), dr, dmr.getData().getId(), results[0]);
                } else {
                    // The results view receives only the start of the reference period.
                    envCtrl.showACResults(getContext(), dr, list, params.getReferencePeriod().getStart());
                }
            }
            if (plot) {
                // Retyped as EnvObjectHeader because the plot takes the shared header type. The
                // plot receives the full reference period, not only its start.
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
