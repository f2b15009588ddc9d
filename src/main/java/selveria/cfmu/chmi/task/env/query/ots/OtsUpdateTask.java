/*
 * Performs the same NAT track lookup as the create task, but against an RtEditionControllerStub
 * and with a NAT signal period given by the caller. The controller's saved summary entries are
 * read first and handed, unchanged, to the creation display in both the new-track and
 * retrieved-track branches. After a successful display the task marks itself finished and
 * registers a listener with the parent list-edition controller, which shuts the parent down once
 * its procedure reports SUCCESS. Cancellation and the multiple-result error return before that
 * point, so the parent stays open in those cases.
 */
package selveria.cfmu.chmi.task.env.query.ots;

import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.airspace.iem.RouteType;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.EnvObjectListEditionControllerStub;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.OtsDirection;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.rt.OtsRoute;
import selveria.cfmu.cua.domain.env.rt.OtsRouteInfo;
import selveria.cfmu.cua.domain.env.rt.OtsRouteState;
import selveria.cfmu.cua.domain.env.rt.RoutePointRef;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses an RtEditionControllerStub, which provides the NAT id and saved summary entries and
 * displays the route.
 */
public class OtsUpdateTask extends AbstractTask<RtEditionControllerStub> {
    private final EnvApplicationControllerStub envCtrl;

    private final UsageContext context;
    
    /**
     * Comes from the caller instead of the controller, and becomes the CDR applicability period of
     * a new track's info.
     */
    private final Period natSignalPeriod;

    /**
     * This parent list-edition controller is closed only after its procedure completes with
     * SUCCESS.
     */
    private final EnvObjectListEditionControllerStub parent;
    
    public OtsUpdateTask(UsageContext context, String name, EnvApplicationControllerStub envCtrl,
    		EnvObjectListEditionControllerStub parent,
    		Period natSignalPeriod) {
        super(context, name);
        this.envCtrl = envCtrl;
        this.context = context;
        this.natSignalPeriod = natSignalPeriod;
        this.parent = parent;
    }

    @Override
    protected void doExecute() throws ServiceException {
    	// Read before any check and passed as is to the display, whichever branch runs.
    	List<OtsRoute> previousSummary = getResponsibleController()
    			.getSavedSummaryEntries();
    	
        ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance()
                                    .getCurrentDataRelease();

        DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(),
                                                         envCtrl);
        // Cancelling here returns before the success status and the shutdown listener are set.
        if (dmr == null) {
            setStatusCancelled(null);
            return;
        }
        
        String newId = getResponsibleController()
                .getNatId();
        // An id made only of spaces trims to empty and cancels as well.
        if (newId == null || newId.trim().equals("")) {
            setStatusCancelled(null);
            return;
        }

        // The query starts at the current release date and ends at ETERNITY, as in the create
        // task.
        DateTime currentAiracStart = DateHelper.createDateTime(
                ChmiAccess.getChmiControllerInstance().getCurrentDataRelease()
                .getMdr().getReleaseId().getReleaseDate().getTime());

        Period queryRefPeriod = new Period();
        queryRefPeriod.setStart(currentAiracStart);
        queryRefPeriod.setEnd(DateHelper.ETERNITY);

        RtQueryParameters params = new RtQueryParameters();
        params.setRouteTypes(new RouteType[] {RouteType.OTS});
        // A trimmed id of "12" gives the pattern "NAT12", and the same string becomes every id of
        // a new track.
        params.setBusinessIdPattern("NAT"+newId.trim());
        params.setReferencePeriod(queryRefPeriod);
        params.setQueryApplicabilityPeriods(false);

        RouteHeader[] results = CuaServiceProvider.queryRt(
            					context.toContextualString(), dr.getCuaDataRelease(), params);
        // A null or empty result means no stored track matches, so a skeleton is built.
        if (results == null || results.length == 0) {
        	// No existing track: build a new empty one
        	OtsRoute object = new OtsRoute();
        	String id = "NAT"+newId.trim();
        	object.setBid(id);
        	object.setUid(id);
        	object.setIcaoId(id);
        	
    		OtsRouteState state = new OtsRouteState();
    		// A new track always starts eastbound.
    		state.setOtsDirection(OtsDirection.EASTBOUND);
    		
    		OtsRouteInfo info = new OtsRouteInfo();
    		info.setCompleteRouteTrack(new RoutePointRef[0]);
    		// The new track gets one info with no route points, valid over the caller's NAT signal
    		// period.
    		info.setCdrApplicabilityPeriod(natSignalPeriod);
    		state.setOtsRouteInfo(new OtsRouteInfo[] {info});
    		
    		// The validity runs from the current release date with no end, like the query
    		// reference period.
    		Period validity = new Period();
    		validity.setStart(DateHelper.createDateTime(ChmiAccess.getChmiControllerInstance().getCurrentDataRelease()
    						.getMdr().getReleaseId().getReleaseDate().getTime()));
    		validity.setEnd(DateHelper.ETERNITY);
    		
    		state.setPeriod(validity);
    		
    		object.setStates(new OtsRouteState[] {state});
    		
            // The saved summary entries go along with the new track so the display can keep them.
            getResponsibleController()
            				.displayOtsRouteCreation(object,
            						                 dmr.getData().getId(),
            						                 previousSummary);        	
        } else {
        	List<RouteHeader> list = new ArrayList<RouteHeader>();
        	for (RouteHeader ref : results) {
        		list.add(ref);
        	}	
        	
        	// With several matches the task ends in error and returns, skipping the success status
        	// and the parent shutdown.
        	if (results.length > 1) {
        		displayError("Query", "",
                             "Multiple results have been returned, please be more specific or retrieve by Display first");
        		setStatusFinishedError(null);
        		return;
        	}
        	
        	// Fetch the NAT track itself:
        	OtsRoute object = (OtsRoute) CuaServiceProvider.retrieve(getContextualString(),
							 	                                     dr.getCuaDataRelease(),
							 	                                     results[0]);
            // The filtered copy is shown together with the saved summary entries.
            getResponsibleController()
            						.displayOtsRouteCreation(
            								cleanupOtsRoute(object),
                                			dmr.getData().getId(), previousSummary);

        }
        // Success is set before the listener is registered, and the parent closes only on a
        // SUCCESS status, so any other status leaves it open.
        setStatusFinishedSuccess(null);
        parent.prepareShutdown(
            new IProcedureStatusListener() {
                public void procedureCompleted(ProcedureStatus status) {
                    if (status == ProcedureStatus.SUCCESS) {
                    	parent.shutdown();
                    }
                }
            });
    }
    
   /**
    * Copies the route, keeping only the states that carry OTS route info.
    */
   private static OtsRoute cleanupOtsRoute(OtsRoute original) {
	   // The copy takes the original's bid, ICAO id and uid, and keeps its state objects by
	   // reference.
	   OtsRoute cleanedUp = new OtsRoute();
	   
	   cleanedUp.setBid(original.getBid());
	   cleanedUp.setIcaoId(original.getIcaoId());
	   cleanedUp.setUid(original.getUid());
	   
	   List<OtsRouteState> states = new ArrayList<OtsRouteState>();
	   
       // A state is kept only if its info array is non-null and non-empty, and the original order
       // is kept.
       for (int i=0; i < original.getStates().length; i++) {
    		 if (original.getStates()[i].getOtsRouteInfo() != null &&
    				 original.getStates()[i].getOtsRouteInfo().length > 0) {
    			 states.add(original.getStates()[i]);
    		 }
    	 }
    	 // When no state qualifies, the copy gets an empty states array rather than null.
    	 cleanedUp.setStates(states.toArray(new OtsRouteState[states.size()]));
	   
	   return cleanedUp;
   }


}
