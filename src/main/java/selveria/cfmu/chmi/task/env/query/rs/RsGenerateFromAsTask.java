/*
 * Asks the service to generate restrictions from one airspace inside a DMR chosen by the user,
 * using the generation type given at construction. It then opens a detail view for each returned
 * restriction and airspace. The result's validation report goes to the responsible
 * AsEditionControllerStub before any detail view is opened. A null DMR cancels the task. A
 * ServiceException is turned into a one-item FATAL report for the same controller and an error
 * status holding the exception message.
 */
package selveria.cfmu.chmi.task.env.query.rs;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.as.AsEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.common.GenerateRestrictionResult;
import selveria.cfmu.cua.domain.env.common.RestrictionGenerationType;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationContext;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

public class RsGenerateFromAsTask extends AbstractTask<AsEditionControllerStub> {

    private final EnvApplicationControllerStub envApplicationControllerStub;
    private final AirspaceHeader airspaceHeader;
    /**
     * Passed to the service unchanged.
     */
    private final RestrictionGenerationType restrictionGenerationType;

    public RsGenerateFromAsTask(final UsageContext context, final EnvApplicationControllerStub envApplicationControllerStub,
            final AirspaceHeader airspaceHeader, final RestrictionGenerationType restrictionGenerationType) {
        super(context, "Generate FRA Restriction");
        this.envApplicationControllerStub = envApplicationControllerStub;
        this.airspaceHeader = airspaceHeader;
        this.restrictionGenerationType = restrictionGenerationType;
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

    @Override
    protected void doExecute() {
        ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
        try {
            DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envApplicationControllerStub);
            if (dmr == null) {
                setStatusCancelled(null);
                return;
            }

            GenerateRestrictionResult generateRestrictionResult = CuaServiceProvider.generateRestrictions(getContextualString(),
                    dr.getCuaDataRelease(), dmr.getData().getId(), airspaceHeader.getUid(), restrictionGenerationType);

            // A null result skips every display step, yet the task still ends as a success below.
            if (generateRestrictionResult != null) {
                getResponsibleController().handleExternalValidationReport(generateRestrictionResult.getValidationReport());

                if (generateRestrictionResult.getRestrictions() != null) {
                    // One detail view per generated restriction, opened before those for the
                    // returned airspaces.
                    for (RestrictionHeader restrictionHeader : generateRestrictionResult.getRestrictions()) {
                        getResponsibleController().showDetail(restrictionHeader);
                    }
                }

                if (generateRestrictionResult.getAirspaces() != null) {
                    // The loop variable hides the field of the same name, so inside this loop
                    // airspaceHeader means each returned airspace, not the source airspace.
                    for (AirspaceHeader airspaceHeader : generateRestrictionResult.getAirspaces()) {
                        getResponsibleController().showDetail(airspaceHeader);
                    }
                }
            }

            setStatusFinishedSuccess(null);

        } catch (ServiceException e) {
            ValidationReport validationReport = new ValidationReport();
            ValidationReportItem errorItem = new ValidationReportItem();
            errorItem.setClassification(ValidationClassification.FATAL);
            errorItem.setErrorCodeNull();
            errorItem.setErrorContexts(new ValidationContext[0]);
            errorItem.setErrorMessage(e.getMessage());
            validationReport.setErrors(new ValidationReportItem[] { errorItem });

            // The report is handed over before the error status is set.
            getResponsibleController().handleExternalValidationReport(validationReport);

            setStatusFinishedError(e.getMessage());
        }
    }
}
