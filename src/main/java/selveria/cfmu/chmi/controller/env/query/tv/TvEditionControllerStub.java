package selveria.cfmu.chmi.controller.env.query.tv;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;

import java.util.List;

/**
 * The controller of the edition screen of a traffic volume. Implemented by the caller.
 */
public interface TvEditionControllerStub extends ControllerStub {

    /**
     * Lets the user choose one object.
     *
     * @return the chosen object, null if the user cancelled
     */
    EnvObjectHeader selectAmongMultipleResults(List<EnvObjectHeader> results);

    /**
     * Fills the field of the model with the chosen object.
     *
     * @param choice the object, null to empty the field
     */
    void completeEdition(String modelId, int row, int col, EnvObjectHeader choice);
}
