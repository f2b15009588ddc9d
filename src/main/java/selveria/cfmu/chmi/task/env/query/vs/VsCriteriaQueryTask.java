/*
 * Runs a traffic volume set query for the current data release and routes the matches to the
 * environment controller, either as a results display or as an edition of a single match, and
 * optionally to the map controller for plotting. The query goes through VsQueryTaskHelper.queryVs,
 * which may run several sub-queries and merge them. This task only decides what to do with the
 * merged array, based on the three flags given at construction.
 */
package selveria.cfmu.chmi.task.env.query.vs;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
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
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.ArrayList;
import java.util.List;

public class VsCriteriaQueryTask<S extends ControllerStub> extends AbstractTask<S> {
    
    private final EnvApplicationControllerStub envCtrl;
    private final MapApplicationControllerStub mapCtrl;
    private final VsQueryParameters params;
    /**
     * When true and showData is also true, the match is opened for edition instead of being
     * listed. On its own it has no effect, because the edition branch sits inside the showData
     * check.
     */
    private final boolean modify;
    private final boolean showData;
    private final boolean plot;

    public boolean canBeForgotten() {
        return true;
    }
        
    public VsCriteriaQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl, MapApplicationControllerStub mapCtrl, VsQueryParameters params, boolean modify, boolean showData, boolean plot) {
        super(context, "VS Criteria Query");
        this.envCtrl = envCtrl;
        this.mapCtrl = mapCtrl;
        this.params = params;
        this.modify = modify;
        this.plot = plot;
        this.showData = showData;
    }


    protected void doExecute() throws ServiceException {
        ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();

        // The helper returns the union of the matches for every comma-separated business id
        // pattern, in no defined order, and never null.
        TrafficVolumeSetHeader[] results = VsQueryTaskHelper.queryVs(getContextualString(), dr, params);

        if (results == null || results.length == 0)
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
        else {
            if (showData) {
                List<TrafficVolumeSetHeader> list = new ArrayList<TrafficVolumeSetHeader>();
                for (TrafficVolumeSetHeader ref : results)
                    list.add(ref);

                // Edition needs exactly one target, so two or more matches end the task with an
                // error before anything is shown or plotted.
                if (modify && results.length > 1) {
                    setStatusFinishedError("Multiple results have been returned, please be more specific or retrieve by Display first");
                    return;
                }

                if (modify) {
                    DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envCtrl);
                    // A null signature ends the task as cancelled, so no edition is launched and
                    // the plot step below is skipped too.
                    if (dmr == null) {
                        setStatusCancelled(null);
                        return;
                    }
                    envCtrl.launchEdition(getContext(), dr, dmr.getData().getId(), results[0]);
                }
                else 
                    envCtrl.showVSResults(getContext(), dr,list, params.getReferencePeriod().getStart());
                
              
            }
            
            // Plotting is independent of showData, so a query can be plotted without any data
            // display. The headers are copied into an EnvObjectHeader list because plot takes the
            // generic header type.
            if (plot) {            
                List<EnvObjectHeader> list = new ArrayList<EnvObjectHeader>();
                for (EnvObjectHeader ref : results) 
                    list.add(ref);
                
                mapCtrl.plot(getContext(), list, dr, params.getReferencePeriod());
            }
        }
    }

}
