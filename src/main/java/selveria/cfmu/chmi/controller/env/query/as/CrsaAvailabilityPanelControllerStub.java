package selveria.cfmu.chmi.controller.env.query.as;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.Period;

import java.util.List;

/**
 * The availability panel of a conditional restricted airspace. Implemented by the caller.
 */
public interface CrsaAvailabilityPanelControllerStub extends ControllerStub {

    /**
     * @return the period to expand over, null if the user cancelled
     */
    Period getExpansionPeriod();

    /**
     * Shows the periods of availability found over the expansion period.
     */
    void fillCrsaAvailabilityExpansion(Period period, List<Period> availability);
}
