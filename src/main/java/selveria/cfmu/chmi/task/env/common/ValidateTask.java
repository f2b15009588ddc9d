/*
 * Runs server-side validation of an environment object, either as a creation or as an update. The
 * resulting report goes to the editing controller, and the user is told when the report holds no
 * error. The forCreate flag fixes the choice of service call at construction.
 * setShowValidateSuccessMsg can turn off the success prompt, but only if called before execution.
 */
package selveria.cfmu.chmi.task.env.common;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.chmi.task.env.EnvTaskHelper;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class ValidateTask<R extends EnvObjectHeader, O extends EnvObject, L extends EnvObjectUpdate, S extends EnvObjectState, STUB extends EnvObjectEditionControllerStub<R, O, L, S>>
        extends AbstractTask<STUB> {
    private final ChmiDataRelease dr;
    private final O obj;
    private final R ref;
    private final L liveUpdate;
    private final boolean forCreate;
    /**
     * Set to true by the constructor. It affects only the success prompt, never the report
     * handling.
     */
    private boolean showValidateSuccessMsg;

    public ValidateTask(final UsageContext context, final ChmiDataRelease dr, final O obj, final R ref,
            final L liveUpdate, final boolean forCreate) {
        // obj must be non-null, because its business id goes into the task name.
        super(context, "Validate" + (obj.getBid() == null ? " " : " " + obj.getBid()));
        this.dr = dr;
        this.obj = obj;
        this.ref = ref;
        this.liveUpdate = liveUpdate;
        this.forCreate = forCreate;
        this.showValidateSuccessMsg = true;
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

    public void setShowValidateSuccessMsg(final boolean showValidateSuccessMsg) {
        this.showValidateSuccessMsg = showValidateSuccessMsg;
    }

    @Override
    protected void doExecute() throws ServiceException {
        ValidationReport report;
        if (forCreate) {
            report = CuaServiceProvider.validateForCreate(getContextualString(), dr.getCuaDataRelease(), obj);
        } else {
            // For updates, a non-null liveUpdate is sent instead of obj after a cast to EnvObject.
            // It must therefore be an EnvObject at runtime, or a ClassCastException is thrown.
            report = CuaServiceProvider.validateForUpdate(getContextualString(), dr.getCuaDataRelease(),
                    liveUpdate != null ? (EnvObject) liveUpdate : obj);
        }
        // The controller receives the report whatever it contains, before the success check.
        getResponsibleController().handleValidationReport(report);
        String title = EnvObjectHeaderHelper.getBusinessId(ref);
        // Success means getMostSeriousError finds nothing. The message names the type and business
        // id of ref, not of obj, and leaves out the id when it is null or empty.
        if (EnvTaskHelper.getMostSeriousError(report) == null && showValidateSuccessMsg) {
            if (title != null && !title.equals("")) {
            displayInfo("Validate", "", "Validate of " + EnvObjectHeaderHelper.getType(ref).toString() + " " + title
                    + " completed successfully", PromptOptions.OK);
            } else {
                displayInfo("Validate", "", "Validate of " + EnvObjectHeaderHelper.getType(ref).toString() + " completed successfully",
                        PromptOptions.OK);
            }
        }
    }
}
