package selveria.cfmu.chmi.controller.env.process.major;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that deletes a major data release. Implemented by the caller.
 */
public interface DeleteMajorDRControllerStub extends ControllerStub {
}
