package selveria.cfmu.chmi.controller.env.query.rs;

import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.common.ExpandResult;

/**
 * The overall applicability panel of a restriction: what the expansion task asks of it. Implemented by the caller.
 */
public interface BasicOverallApplicabilityPanelControllerStub extends ControllerStub {

    /**
     * @return the period to expand over, null if the user cancelled
     */
    Period getExpansionPeriod();

    /**
     * Shows the expanded applicability of the restriction over the period.
     */
    void displayExpandedApplicability(RestrictionHeader ref, Period period, ExpandResult result);
}
