package selveria.cfmu.chmi.controller.env.process.report;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.process.ListEntry;

import java.util.List;

/**
 * The window that queries and deletes report list entries. Implemented by the caller.
 */
public interface ReportListQueryControllerStub extends ControllerStub {

    /**
     * @param entries the entries found
     */
    void setReportList(List<ListEntry> entries);
}
