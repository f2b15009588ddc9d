package selveria.cfmu.chmi.controller.env.process.major;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that creates an ENV test tape from a major data release. Implemented by the caller.
 */
public interface CreateEnvTestTapeFromMajorDRControllerStub extends ControllerStub {
}
