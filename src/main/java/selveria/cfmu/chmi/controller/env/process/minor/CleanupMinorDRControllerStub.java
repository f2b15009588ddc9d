package selveria.cfmu.chmi.controller.env.process.minor;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that cleans up the minor data releases of a data release. Implemented by the caller.
 */
public interface CleanupMinorDRControllerStub extends ControllerStub {
}
