package selveria.cfmu.chmi.controller.env.query;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;

import java.util.List;

/**
 * The controller of the query screen of one env object type. Implemented by the caller.
 */
public interface EnvQueryByTypeControllerStub extends ControllerStub {

    /**
     * Lets the user choose one object.
     *
     * @return the chosen object, null if the user cancelled
     */
    EnvObjectHeader selectAmongMultipleResults(List<EnvObjectHeader> results);
}
