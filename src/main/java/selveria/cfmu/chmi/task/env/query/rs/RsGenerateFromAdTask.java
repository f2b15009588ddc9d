/*
 * Asks the service to generate restrictions from one aerodrome inside the DMR the user chooses,
 * then passes the returned validation report to the responsible AdEditionControllerStub. If no DMR
 * is chosen, the task is cancelled before the service is called. A ServiceException becomes a
 * one-item FATAL report carrying the exception message, sent to the same controller.
 */
package selveria.cfmu.chmi.task.env.query.rs;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.ad.AdEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationContext;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DMRSignature;

public class RsGenerateFromAdTask extends AbstractTask<AdEditionControllerStub> {

    private final EnvApplicationControllerStub envApplicationControllerStub;
    /**
     * Only its uid is sent to the service.
     */
    private final AerodromeHeader aerodromeHeader;

    public RsGenerateFromAdTask(final UsageContext context,
            final EnvApplicationControllerStub envApplicationControllerStub, final AerodromeHeader aerodromeHeader) {
        super(context, "RS Generate from AD");
        this.envApplicationControllerStub = envApplicationControllerStub;
        this.aerodromeHeader = aerodromeHeader;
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
            ValidationReport validationReport = CuaServiceProvider.generateFromAerodrome(getContextualString(), dr
                    .getCuaDataRelease(), dmr.getData().getId(), aerodromeHeader.getUid());
            // The report is forwarded whatever it contains; success status means only that the
            // service call returned without throwing.
            getResponsibleController().handleExternalValidationReport(validationReport);
            setStatusFinishedSuccess(null);

        } catch (ServiceException e) {
            // Same synthetic report shape as the other generation tasks: FATAL classification,
            // null error code, no contexts and the exception message.
            ValidationReport validationReport = new ValidationReport();
            ValidationReportItem errorItem = new ValidationReportItem();
            errorItem.setClassification(ValidationClassification.FATAL);
            errorItem.setErrorCodeNull();
            errorItem.setErrorContexts(new ValidationContext[0]);
            errorItem.setErrorMessage(e.getMessage());
            validationReport.setErrors(new ValidationReportItem[] { errorItem });
            getResponsibleController().handleExternalValidationReport(validationReport);
        }
    }
}
