package selveria.cfmu.chmi.controller.env.process.report;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.process.ListEntry;

import java.util.List;

/**
 * The window that queries the validation list: the objects to validate again. Implemented by the caller.
 */
public interface ValidationListQueryControllerStub extends ControllerStub {

    /**
     * @param entries the entries found
     */
    void setValidationList(List<ListEntry> entries);
}
