package selveria.cfmu.chmi.task.env.process.common;

import selveria.cfmu.chmi.controller.env.process.common.ExportDRControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.process.ErsType;
import selveria.cfmu.cua.domain.env.process.Job;

import java.util.List;

/**
 * This tasks starts an export job for a specified data release with a set of specified ERS types.
 * <p>
 * A database slot, a reference date and at least one ERS type must be specified. On success the id of the started job is reported.
 * </p>
 */
public class ExportDrTask extends AbstractTask<ExportDRControllerStub> {

    /* selected data release */
    private ChmiDataRelease dr;
    private DateTime        referenceDate;
    private List<ErsType>   oTypes;
    /**
     * Must be non-null. It counts as unset when empty or only whitespace, and is sent without
     * trimming.
     */
    private String          slot;
    private String          user;

    /**
     * Constructor method for <code>ExportDrTask</code>.
     * 
     * @param context the contextual data for this task
     * @param dr      the data release to be exported
     */
    public ExportDrTask(UsageContext context, ChmiDataRelease dr, DateTime referenceDate, List<ErsType> oTypes, String slot, String user) {
        super(context, "Export Data Release");
        this.dr = dr;
        this.referenceDate = referenceDate;
        this.oTypes = oTypes;
        this.slot = slot;
        this.user = user;
    }

    /**
     * Preconditions are checked in order: slot, then reference date, then ERS types. Only the
     * first one that fails is reported, and CUA is not called.
     */
    @Override
    protected void doExecute() throws ServiceException {
        // check if all pre conditions are met
        // check if the slot value has been set
        if ("".equals(this.slot.trim())) {
            // The dialog title equals the task name given to the constructor.
            getResponsibleController().notifyMessage(MessageLevel.ERROR, "Export Data Release", null,
                    "No database slot has been specified", PromptOptions.OK);
            setStatusFinishedWarning(getName() + " : No database slot has been specified");
        } else if (this.referenceDate == null) {
            getResponsibleController().notifyMessage(MessageLevel.ERROR, "Export Data Release", null,
                    "No reference date has been specified", PromptOptions.OK);
            setStatusFinishedWarning(getName() + " : No reference date has been specified");
        } else if (this.oTypes.size() == 0) {
            getResponsibleController().notifyMessage(MessageLevel.ERROR, "Export Data Release", null,
                    "No ERS type has been specified", PromptOptions.OK);
            setStatusFinishedWarning(getName() + " : No ERS type has been specified");
        } else {
            // variables are ready so create the export job
            ErsType[] ersTypes = new ErsType[this.oTypes.size()];
            // The array is sized to the list, so the list's elements fill it in list order; three
            // types give an array of length 3.
            ersTypes = this.oTypes.toArray(ersTypes);
            // The slot and user are sent as given; the ERS types go as the array built above.
            Job result = ProcessCuaServiceProvider.exportDR(getContextualString(), this.dr.getKind(),
                    this.dr.getCuaMajorDataRelease(), this.referenceDate, ersTypes, this.slot, this.user);
            // any response from CUA?
            if (result == null) {
                getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                        getName() + " request was unsuccessful.", PromptOptions.OK);
                setStatusFinishedWarning(getName() + " request was unsuccessful.");
            } else {
                // check if the job has been created
                if (!result.getCreationStatus().getStatus()) {
                    // A job can be returned with a failed creation status. Its description is
                    // shown in the dialog and stored as the task status.
                    getResponsibleController().notifyMessage(MessageLevel.ERROR, getName(), null,
                            getName() + " request was unsuccessful.\n" + result.getCreationStatus().getDescription(), PromptOptions.OK);
                    setStatusFinishedWarning(result.getCreationStatus().getDescription());
                } else {
                    // conclude if successful
                    getResponsibleController().notifyMessage(MessageLevel.INFO, getResponsibleController().getName(),
                            null, "Export Data Release succeeded\nJob Stated : Job ID " + result.getJobId(),
                            PromptOptions.OK);
                    // The status text repeats the dialog text, including the job id. For example,
                    // job 42 gives "Job ID 42".
                    setStatusFinishedSuccess("Export Data Release succeeded\nJob Stated : Job ID " + result.getJobId());
                    // close the controller once its shutdown has been prepared
                    getResponsibleController().prepareShutdown(new IProcedureStatusListener() {
                        @Override
                        public void procedureCompleted(ProcedureStatus status) {
                            // The controller closes only when shutdown preparation reports
                            // SUCCESS; otherwise it stays open after a successful export.
                            if (status == ProcedureStatus.SUCCESS) {
                                getResponsibleController().shutdown();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

}
