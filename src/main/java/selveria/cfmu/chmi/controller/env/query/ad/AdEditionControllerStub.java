package selveria.cfmu.chmi.controller.env.query.ad;

import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.common.ValidationReport;

/**
 * The controller of the edition screen of an aerodrome. Implemented by the caller.
 */
public interface AdEditionControllerStub extends ControllerStub {

    /**
     * Shows a validation report that a server operation on the aerodrome returned.
     */
    void handleExternalValidationReport(ValidationReport report);
}
