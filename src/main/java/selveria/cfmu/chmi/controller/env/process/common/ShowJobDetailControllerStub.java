package selveria.cfmu.chmi.controller.env.process.common;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that shows the report of one job. Implemented by the caller.
 */
public interface ShowJobDetailControllerStub extends ControllerStub {

    /**
     * @param details the report text
     */
    void displayDetails(String details);
}
