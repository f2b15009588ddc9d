package selveria.cfmu.chmi.controller.env.process.dmr;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.process.LockSignature;

import java.util.List;

/**
 * The window that shows and removes the locks of DMRs. Implemented by the caller.
 */
public interface DmrLocksControllerStub extends ControllerStub {

    /**
     * @param locks the locks of the selected DMRs
     */
    void displayLocks(List<LockSignature> locks);
}
