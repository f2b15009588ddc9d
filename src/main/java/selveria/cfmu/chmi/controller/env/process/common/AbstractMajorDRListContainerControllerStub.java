package selveria.cfmu.chmi.controller.env.process.common;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.process.MDR;

import java.util.List;

/**
 * A window that lists the major data releases of the current data release. Implemented by the caller.
 */
public interface AbstractMajorDRListContainerControllerStub extends ControllerStub {

    /**
     * @param mdrs the major data releases
     */
    void displayMajorDRList(List<MDR> mdrs);
}
