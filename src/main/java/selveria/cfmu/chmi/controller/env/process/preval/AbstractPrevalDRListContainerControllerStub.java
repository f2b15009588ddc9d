package selveria.cfmu.chmi.controller.env.process.preval;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;

import java.util.List;

/**
 * A window that lists the prevalidation data releases of the current data release. Implemented by the caller.
 */
public interface AbstractPrevalDRListContainerControllerStub extends ControllerStub {

    /**
     * @param releases the prevalidation data releases
     */
    void displayPrevalDRList(List<ChmiDataRelease> releases);
}
