package selveria.cfmu.chmi.controller.env.process.common;

import selveria.cfmu.chmi.controller.ControllerStub;

/**
 * The export data release dialog. Implemented by the caller.
 */
public interface ExportDRControllerStub extends ControllerStub {
}
