package selveria.cfmu.chmi.controller.env.query.as;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.common.ExpandResult;

/**
 * The availability panel of an ERSA restricted airspace. Implemented by the caller.
 */
public interface ErsaAvailabilityPanelControllerStub extends ControllerStub {

    /**
     * @return the period to expand over, null if the user cancelled
     */
    Period getExpansionPeriod();

    /**
     * Shows the expanded availability of the airspace over the period.
     */
    void displayExpandedAvailability(AirspaceHeader ref, Period period, ExpandResult result);
}
