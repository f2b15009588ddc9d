package selveria.cfmu.chmi.controller.env.process.preval;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that updates or resets a prevalidation data release. Implemented by the caller.
 */
public interface UpdatePrevalidationReleaseControllerStub extends ControllerStub {

    /**
     * Shows the prevalidation data releases again, after a change.
     */
    void updatePrevalDRList();
}
