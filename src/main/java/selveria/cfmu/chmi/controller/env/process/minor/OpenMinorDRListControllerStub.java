package selveria.cfmu.chmi.controller.env.process.minor;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.MiDRDetails;

import java.util.List;

/**
 * The window that lists the open minor data releases and connects to one. Implemented by the caller.
 */
public interface OpenMinorDRListControllerStub extends ControllerStub {

    /**
     * Lets the user choose the DMR to work for in the minor data release.
     *
     * @param context the usage context
     * @param dmrs the open DMRs
     * @param cancelAllowed whether the user may choose none
     * @return the chosen DMR, null if the user cancelled
     */
    DMRSignature selectMajorDataRelease(UsageContext context, List<DMRSignature> dmrs, boolean cancelAllowed);

    /**
     * @param users the user who created each open minor data release
     */
    void updateMinorDrUsers(List<String> users);

    /**
     * @param timestamps the creation time of each open minor data release
     */
    void updateMinorDrTimestamps(List<DateTime> timestamps);

    /**
     * @param minorDrs the open minor data releases
     */
    void displayMinorDr(List<MiDRDetails> minorDrs);
}
