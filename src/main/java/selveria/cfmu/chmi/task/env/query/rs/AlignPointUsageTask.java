/*
 * Finds the current user's data modification request (DMR), asks the service to align point usage
 * for one restriction in it, then shows the updated restriction in the editor. A null DMR from
 * EnvTaskHelper means no request was chosen, so the task ends as cancelled before any service
 * call. On success, the service's validation report goes to the responsible
 * RsEditionControllerStub, and the restriction is retrieved again and redisplayed. If any of these
 * service calls throws a ServiceException, the task builds a one-item FATAL report, sets an error
 * status and hands the report to the same controller.
 */
package selveria.cfmu.chmi.task.env.query.rs;

import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.EnvApplicationControllerStub;
import selveria.cfmu.chmi.controller.env.query.rs.RsEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.common.GenerateRestrictionResult;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationContext;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;

public class AlignPointUsageTask extends AbstractTask<RsEditionControllerStub> {

    private final EnvApplicationControllerStub envApplicationControllerStub;
    /**
     * Supplies the uid sent to the alignment service and the header used afterwards to retrieve
     * the updated restriction.
     */
    private final RestrictionHeader restrictionHeader;

    public AlignPointUsageTask(final UsageContext context,
            final EnvApplicationControllerStub envApplicationControllerStub, final RestrictionHeader restrictionHeader) {
        super(context, "Generate FRA Intermediate Points");
        this.envApplicationControllerStub = envApplicationControllerStub;
        this.restrictionHeader = restrictionHeader;
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

    @Override
    protected void doExecute() {
        // Read once, so the alignment call and the later retrieve both use the same data release.
        ChmiDataRelease dr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();
        try {
            DMRSignature dmr = EnvTaskHelper.getDmrSignature(getContext(), envApplicationControllerStub);
            if (dmr == null) {
                setStatusCancelled(null);
                return;
            }

            GenerateRestrictionResult generateRestrictionResult = CuaServiceProvider.alignPointUsage(getContextualString(), dr
                    .getCuaDataRelease(), dmr.getData().getId(), restrictionHeader.getUid());
            getResponsibleController().handleExternalValidationReport(generateRestrictionResult.getValidationReport());
            setStatusFinishedSuccess(null);

            // refresh display
            AbstractRestriction object = (AbstractRestriction) CuaServiceProvider.retrieve(getContextualString(), dr
                    .getCuaDataRelease(), restrictionHeader);
            // The object shown is the one just retrieved, so the editor reflects the state after
            // alignment rather than the copy it held before.
            getResponsibleController().displayObject(dr, object);
        } catch (ServiceException e) {
            // Builds one FATAL item with no error code, an empty context array and the exception
            // text, so a service failure reaches the controller through the same report path as
            // server-side validation findings.
            ValidationReport validationReport = new ValidationReport();
            ValidationReportItem errorItem = new ValidationReportItem();
            errorItem.setClassification(ValidationClassification.FATAL);
            errorItem.setErrorCodeNull();
            errorItem.setErrorContexts(new ValidationContext[0]);
            errorItem.setErrorMessage(e.getMessage());
            validationReport.setErrors(new ValidationReportItem[] { errorItem });
            setStatusFinishedError(e.getMessage());

            getResponsibleController().handleExternalValidationReport(validationReport);
        }
    }
}
