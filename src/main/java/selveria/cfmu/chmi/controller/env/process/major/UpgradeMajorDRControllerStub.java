package selveria.cfmu.chmi.controller.env.process.major;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The window that upgrades a major data release. Implemented by the caller.
 */
public interface UpgradeMajorDRControllerStub extends ControllerStub {
}
