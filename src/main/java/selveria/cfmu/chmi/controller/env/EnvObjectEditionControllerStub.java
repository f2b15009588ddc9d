package selveria.cfmu.chmi.controller.env;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

import java.util.List;

/**
 * The controller of the edition screen of an env object. Implemented by the caller.
 *
 * @param <R> the header type of the object
 * @param <O> the object type
 * @param <L> the update type of the object
 * @param <S> the state type of the object
 */
public interface EnvObjectEditionControllerStub<R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate,
        S extends EnvObjectState> extends ControllerStub {

    /**
     * @return the period the screen shows
     */
    Period getCurrentPeriod();

    /**
     * Lets the user choose one object.
     *
     * @return the chosen object, null if the user cancelled
     */
    EnvObjectHeader selectAmongMultipleResults(List<EnvObjectHeader> results);

    /**
     * Fills a table cell (or the field of the model) with the chosen object.
     *
     * @param choice the object, null to empty the cell
     */
    void completeEdition(String tableId, int row, int col, EnvObjectHeader choice);
}
