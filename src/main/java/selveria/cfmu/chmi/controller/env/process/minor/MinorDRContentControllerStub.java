package selveria.cfmu.chmi.controller.env.process.minor;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;

import java.util.List;

/**
 * The window that shows the content of the current minor data release and commits or rolls it back.
 * Implemented by the caller.
 */
public interface MinorDRContentControllerStub extends ControllerStub {

    /**
     * @param liveUpdates the objects written through the minor data release
     */
    void displayMinorDrContent(List<MiDRLiveUpdate> liveUpdates);

    /**
     * @param report the validation errors that the commit met
     */
    void displayCommitErrors(ValidationReport report);

    /**
     * Shows the locks that the commit leaves out and lets the user commit.
     *
     * @param locks the locks of the data release whose object is not written through the minor one
     * @param release the data release with its minor one
     */
    void displayLocksAndCommit(List<LockSignature> locks, ChmiDataRelease release);
}
