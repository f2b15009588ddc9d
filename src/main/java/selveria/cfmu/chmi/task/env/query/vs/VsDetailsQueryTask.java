/*
 * Runs a two-stage traffic volume set query. The criteria query finds candidate sets, and one is
 * chosen: automatically when there is a single match, otherwise by the user through the
 * responsible controller. A details query then fetches the environment objects linked to that set,
 * and these are shown through the environment controller and/or plotted on the map, according to
 * the two flags. The criteria query uses queryParams, while the details query, the display date
 * and the plot period all come from vsDetailsParams.
 */
package selveria.cfmu.chmi.task.env.query.vs;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.TrafficVolumeSetHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.VsQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.vs.VsDetailsQueryParameters;
import selveria.cfmu.cua.domain.env.vs.VsQueryParameters;

import java.util.ArrayList;
import java.util.List;

public class VsDetailsQueryTask extends AbstractTask<VsQueryControllerStub> {
    private final EnvApplicationControllerStub envCtrl;
    private final MapApplicationControllerStub mapCtrl;
    private final VsQueryParameters queryParams;
    private final VsDetailsQueryParameters vsDetailsParams;
    private final boolean showData;
    private final boolean plot;

    public VsDetailsQueryTask(UsageContext context, EnvApplicationControllerStub envCtrl, MapApplicationControllerStub mapCtrl, VsQueryParameters queryParams, 
                              VsDetailsQueryParameters detailsParams, boolean showData, boolean plot) {
        super(context, "VS Details Query");
        this.envCtrl = envCtrl;
        this.mapCtrl = mapCtrl;
        this.queryParams = queryParams;
        this.vsDetailsParams = detailsParams;
        this.showData = showData;
        this.plot = plot;
    }

    public boolean canBeForgotten() {
        return true;
    }


    protected void doExecute() throws ServiceException {
        ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();

        // Stage one collects the merged matches of every comma-separated business id pattern in
        // queryParams.
        TrafficVolumeSetHeader[] results = VsQueryTaskHelper.queryVs(getContextualString(), dr, queryParams);

        if (results == null || results.length == 0) {
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
            return;
        }
        
        List<EnvObjectHeader> resultList = new ArrayList<EnvObjectHeader>();
        for (int i=0; i<results.length; i++)
            resultList.add(results[i]);
        
        // A single match is taken without prompting. With two or more, the controller asks the
        // user, and the cast relies on the chosen item coming from resultList, whose entries are
        // all traffic volume set headers.
        TrafficVolumeSetHeader selection;
        if (resultList.size() == 1)
            selection = (TrafficVolumeSetHeader) resultList.get(0);
        else
            selection = (TrafficVolumeSetHeader) getResponsibleController().selectAmongMultipleResults(resultList);
        
        // A null selection means the choice was abandoned, so the task is marked cancelled and no
        // details query is sent.
        if (selection == null) {
            setStatusCancelled(null);
            return;
        }
        
        
        // Stage two runs the details query for the chosen set. A null or empty answer only
        // produces the information prompt below.
        EnvObjectHeader[] usedIn = CuaServiceProvider.vsDetails(getContextualString(), dr.getCuaDataRelease(), selection, vsDetailsParams);

        if (usedIn == null || usedIn.length==0)
            displayInfo("Query", "", "No results were returned by the query", PromptOptions.OK);
        else {
            List<EnvObjectHeader> list = new ArrayList<EnvObjectHeader>(); 
            for (EnvObjectHeader obj : usedIn)
                list.add(obj);
            
            // The display is dated at the start of the details reference period, not at the start
            // of the criteria query period.
            if (showData)
                envCtrl.displayPredefinedQueryResults(getContext(), dr, vsDetailsParams.getReferencePeriod().getStart(), selection, list);
            
            if (plot)                
                mapCtrl.plot(getContext(), list, dr, vsDetailsParams.getReferencePeriod());
        }
    }

    
}
