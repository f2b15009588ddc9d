/*
 * Computes and shows the expanded applicability of a restriction over a period the user supplies.
 * The task maps the restriction's class to a flight plan processing kind and pulls reference
 * location elements out of the matching state type. It sends these, with the state's event,
 * dependent and during applicabilities, to the expand service, then hands the result to the
 * responsible panel controller. The state must be of the class that fits the restriction's kind,
 * because doExecute casts it without checking.
 */
package selveria.cfmu.chmi.task.env.rs;

import selveria.cfmu.airspace.iem.FlightPlanProcessing;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.controller.env.query.rs.BasicOverallApplicabilityPanelControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.LocationType;
import selveria.cfmu.cua.domain.env.common.ExpandResult;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;
import selveria.cfmu.cua.domain.env.rs.AbstractRestrictionState;
import selveria.cfmu.cua.domain.env.rs.AerodromeFlightRuleRestriction;
import selveria.cfmu.cua.domain.env.rs.AerodromeFlightRuleRestrictionState;
import selveria.cfmu.cua.domain.env.rs.CrossingLocationElement;
import selveria.cfmu.cua.domain.env.rs.DctLimitRestriction;
import selveria.cfmu.cua.domain.env.rs.ErrorManagementRestriction;
import selveria.cfmu.cua.domain.env.rs.FraDctLimitRestriction;
import selveria.cfmu.cua.domain.env.rs.HSPTRestrictionState;
import selveria.cfmu.cua.domain.env.rs.HSRestriction;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroupElement;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroupElementCrossing;
import selveria.cfmu.cua.domain.env.rs.LocationConditionGroupElementTerminal;
import selveria.cfmu.cua.domain.env.rs.PTRestriction;
import selveria.cfmu.cua.domain.env.rs.RestrictionAFFlowCondition;
import selveria.cfmu.cua.domain.env.rs.RestrictionTpFlowCondition;
import selveria.cfmu.cua.domain.env.rs.SsrRestriction;
import selveria.cfmu.cua.domain.env.rs.TerminalLocationElement;
import selveria.cfmu.cua.domain.env.rs.TpAircraftTypeRestriction;
import selveria.cfmu.cua.domain.env.rs.TpAircraftTypeRestrictionState;

import java.util.ArrayList;

public class ExpandRestrictionTask extends AbstractTask<BasicOverallApplicabilityPanelControllerStub> {
    private final ChmiDataRelease dr;
    /**
     * This header is passed back unchanged to the controller along with the expand result.
     */
    private final RestrictionHeader ref;
    /**
     * Holds the location conditions and applicabilities. Its runtime class must fit rs, for
     * example an HSPTRestrictionState for an HS or PT restriction.
     */
    private final AbstractRestrictionState state;
    private final AbstractRestriction rs;
    
    
    
    public ExpandRestrictionTask(UsageContext context, ChmiDataRelease dr, AbstractRestriction rs, RestrictionHeader ref, AbstractRestrictionState state) {        
        super(context, "Expand RS applicability");
        this.dr = dr;
        this.ref = ref;
        this.state = state;
        this.rs = rs;
    }

    public boolean canBeForgotten() {
        return true;
    }
    
    /**
     * The tests run in a fixed order and the first instanceof match wins. A null or unlisted
     * restriction class throws, which aborts doExecute after the period prompt.
     */
    private FlightPlanProcessing getCurrentFlightPlanProcessing() {
        if (rs instanceof HSRestriction)
            return FlightPlanProcessing.HS;
        if (rs instanceof PTRestriction)
            return FlightPlanProcessing.PT;
        if (rs instanceof AerodromeFlightRuleRestriction)
            return FlightPlanProcessing.AF;
        if (rs instanceof DctLimitRestriction)
            return FlightPlanProcessing.D;
        if (rs instanceof FraDctLimitRestriction)
            return FlightPlanProcessing.F;
        if (rs instanceof TpAircraftTypeRestriction)
            return FlightPlanProcessing.T;
        if (rs instanceof SsrRestriction)
            return FlightPlanProcessing.SC;
        if (rs instanceof ErrorManagementRestriction)
            return FlightPlanProcessing.EM;
        
        throw new RuntimeException("Unknown restriction type "+(rs == null? "" :rs.getClass()));
    }

    protected void doExecute() throws ServiceException {
        // The user is asked for the period first, so a null answer cancels the task before the
        // restriction kind is even checked.
        Period period = getResponsibleController().getExpansionPeriod();
        if (period == null) {
            setStatusCancelled(null);
            return;
        }

        // Only HS, PT, AF and T restrictions contribute locations. The D, F, SC and EM kinds leave
        // both lists empty and are expanded with no location elements.
        ArrayList<CrossingLocationElement> crossingLocElements = new ArrayList<CrossingLocationElement>();
        ArrayList<TerminalLocationElement> terminalLocElements = new ArrayList<TerminalLocationElement>();

        FlightPlanProcessing fpp = getCurrentFlightPlanProcessing();
        // HS and PT share one state class. The included location and the second location of its
        // condition are each scanned, and either may be absent.
        if (fpp.equals(FlightPlanProcessing.HS) || fpp.equals(FlightPlanProcessing.PT)) {
            // HS and PT
            if (((HSPTRestrictionState) state).getCondition() != null &&
                    ((HSPTRestrictionState) state).getCondition().getIncludedLocation() != null) {

                LocationConditionGroupElement[] includedLocGrpElements = ((HSPTRestrictionState) state).getCondition().getIncludedLocation().getElements();
                populateLocElements(crossingLocElements, terminalLocElements, includedLocGrpElements);
            }

            if (((HSPTRestrictionState) state).getCondition() != null &&
                    ((HSPTRestrictionState) state).getCondition().getSecondLocation() != null) {

                LocationConditionGroupElement[] secondLocGrpElements = ((HSPTRestrictionState) state).getCondition().getSecondLocation().getElements();
                populateLocElements(crossingLocElements, terminalLocElements, secondLocGrpElements);
            }
        } else if (fpp.equals(FlightPlanProcessing.AF)) {

            // AF and T conditions name a single aerodrome, which becomes one terminal element
            // carrying that id.
            RestrictionAFFlowCondition  aCondition = ((AerodromeFlightRuleRestrictionState) state).getCondition();
            if (aCondition != null && aCondition.getAerodrome() != null) {
                TerminalLocationElement element = new TerminalLocationElement();
                element.setId(aCondition.getAerodrome());
                terminalLocElements.add(element);
            }
        } else if (fpp.equals(FlightPlanProcessing.T)) {
            RestrictionTpFlowCondition aCondition = ((TpAircraftTypeRestrictionState)state).getCondition();
            if (aCondition != null && aCondition.getAerodrome() != null) {
                TerminalLocationElement element = new TerminalLocationElement();
                element.setId(aCondition.getAerodrome());
                terminalLocElements.add(element);
            }
        }

        CrossingLocationElement[] crossingElements = crossingLocElements.toArray(new CrossingLocationElement[0]);
        // The expand query below uses the period start as time reference. Its location type is
        // CROSSING whenever at least one crossing element was found, and TERMINAL_ARRIVING
        // otherwise; both arrays are passed either way. Example: an HS condition with one
        // reference crossing group and one reference terminal group gives lengths 1 and 1, so
        // CROSSING. An AF restriction with an aerodrome gives lengths 0 and 1, so
        // TERMINAL_ARRIVING.
        TerminalLocationElement[] terminalElements = terminalLocElements.toArray(new TerminalLocationElement[0]);

        // Execute expand query
        ExpandResult result = CuaServiceProvider.rsExpand(getContextualString(),
                dr.getCuaDataRelease(),
                0, // Base direction
                period, // Flight period
                period.getStart(), // Time reference
                crossingElements.length != 0 ? LocationType.CROSSING : LocationType.TERMINAL_ARRIVING, // Location type, for now we expand all traffics to any location
                terminalElements, // Terminal elements for query
                crossingElements, // Crossing elements for query
                state.getEventApplicabilities(),
                state.getDependentApplicability(),
                state.getDuringApplicability());

        // Nothing is returned; the result reaches the user only through the controller.
        getResponsibleController().displayExpandedApplicability(ref, period, result);
    }
    
    
    /**
     * Appends to the two lists the location elements of every group flagged as a reference
     * location, and ignores groups that are not flagged. Existing entries are kept, so both
     * condition locations accumulate into the same lists.
     */
    private static void populateLocElements(ArrayList<CrossingLocationElement> crossingLocElements, ArrayList<TerminalLocationElement> terminalLocElements, LocationConditionGroupElement[] locGrpElements) {
         
        for (int i = 0; i < locGrpElements.length; i++) {
            if (locGrpElements[i].getReferenceLocation()) {
                if (locGrpElements[i] instanceof LocationConditionGroupElementCrossing) {
                    CrossingLocationElement[] elements =
                            ((LocationConditionGroupElementCrossing) locGrpElements[i]).getCrossingLocation();

                    for (int j = 0; j < elements.length; j++)
                        crossingLocElements.add(elements[j]);
                } else {
                    TerminalLocationElement[] elements =
                            ((LocationConditionGroupElementTerminal) locGrpElements[i]).getTerminalLocation();
                    for (int j = 0; j < elements.length; j++)
                        terminalLocElements.add(elements[j]);
                }
            }
        }
    }
    
}
