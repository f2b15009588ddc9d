package selveria.cfmu.chmi.controller.env;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.Period;

import java.util.List;

/**
 * The controller of a screen whose table cells are completed from queries. Implemented by the caller.
 */
public interface EnvObjectQueryControllerStub extends ControllerStub {

    /**
     * @return the period the screen works on
     */
    Period getCurrentPeriod();

    /**
     * Lets the user choose among the objects matching a query.
     *
     * @return the chosen object, null if the user cancelled
     */
    EnvObjectHeader selectAmongMultipleResults(List<EnvObjectHeader> results);

    /**
     * Writes the chosen object into a table cell.
     *
     * @param choice the object, null to clear the cell
     */
    void completeEdition(String tableId, int row, int col, EnvObjectHeader choice);
}
