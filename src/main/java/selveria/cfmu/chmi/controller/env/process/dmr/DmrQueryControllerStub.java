package selveria.cfmu.chmi.controller.env.process.dmr;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.List;

/**
 * The window that queries, creates, modifies and deletes DMRs. Implemented by the caller.
 */
public interface DmrQueryControllerStub extends ControllerStub {

    /**
     * @param dmrs the DMRs found
     */
    void displayDmr(List<DMRSignature> dmrs);
}
