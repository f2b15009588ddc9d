package selveria.cfmu.chmi.controller.env;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;

import java.util.List;

/**
 * The dialog that commits or rolls back the open minor DR while the user changes data release.
 * Implemented by the caller.
 */
public interface EnvRollbackControllerStub extends ControllerStub {

    /**
     * Tells the dialog whether the commit or rollback let the data release change go on.
     *
     * @param status the outcome
     */
    void setControllerStateChangeStatus(ProcedureStatus status);

    /**
     * Shows the errors that stopped a commit.
     *
     * @param report the commit's validation report
     */
    void displayCommitErrors(ValidationReport report);

    /**
     * Lists the pending updates of the open minor DR.
     *
     * @param updates the live updates
     */
    void displayInfoForDrChange(List<MiDRLiveUpdate> updates);
}
