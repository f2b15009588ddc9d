package selveria.cfmu.chmi.controller.env.query.rs;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;

/**
 * The restriction editor: what the restriction tasks ask of it. Implemented by the caller.
 */
public interface RsEditionControllerStub extends ControllerStub {

    /**
     * Shows a validation report that a server operation on the restriction returned.
     */
    void handleExternalValidationReport(ValidationReport report);

    /**
     * Shows the restriction as stored.
     */
    void displayObject(ChmiDataRelease dr, AbstractRestriction object);

    /**
     * Replaces the operational goal of the state being edited.
     */
    void updateOperationalGoal(String operationalGoal);

    /**
     * Redraws the flow and routing summary.
     */
    void refreshFlowRoutingSummary();
}
