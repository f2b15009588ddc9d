package selveria.cfmu.chmi.controller.env.process.major;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that creates a major data release for an AIRAC cycle. Implemented by the caller.
 */
public interface CreateMajorDRControllerStub extends ControllerStub {
}
