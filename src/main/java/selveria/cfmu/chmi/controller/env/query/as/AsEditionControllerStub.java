package selveria.cfmu.chmi.controller.env.query.as;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.env.common.ValidationReport;

/**
 * The controller of the edition screen of an airspace. Implemented by the caller.
 */
public interface AsEditionControllerStub extends ControllerStub {

    /**
     * Shows a validation report that a server operation on the airspace returned.
     */
    void handleExternalValidationReport(ValidationReport report);

    /**
     * Opens the details of an object.
     */
    void showDetail(EnvObjectHeader ref);
}
