package selveria.cfmu.chmi.controller.env.process.minor;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

import java.util.List;

/**
 * The window that creates a minor data release for a DMR. Implemented by the caller.
 */
public interface CreateMinorDRControllerStub extends ControllerStub {

    /**
     * Lets the user choose the DMR the minor data release works for.
     *
     * @param context the usage context
     * @param dmrs the open DMRs
     * @param cancelAllowed whether the user may choose none
     * @return the chosen DMR, null if the user cancelled
     */
    DMRSignature selectMajorDataRelease(UsageContext context, List<DMRSignature> dmrs, boolean cancelAllowed);
}
