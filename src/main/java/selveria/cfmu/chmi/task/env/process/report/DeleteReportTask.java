/*
 * Deletes the chosen report list entries after the user confirms, then re-runs the report list
 * query inherited from DisplayReportListTask so the controller shows the list without them. The
 * constructor passes the query filters to the parent and keeps the entries to remove and the
 * release. Cancelling the prompt sets a cancelled status and calls the service not at all.
 */
package selveria.cfmu.chmi.task.env.process.report;

import selveria.cfmu.chmi.controller.env.process.report.ReportListQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.process.ListEntry;

import java.util.List;

public class DeleteReportTask extends DisplayReportListTask {

    
    /**
     * Entries to remove; each is sent to the service by its internal entry id.
     */
    private List<ListEntry> reportList;
    /**
     * Holds the same release object that was also handed to the parent constructor.
     */
    private ChmiDataRelease release;

    public DeleteReportTask(UsageContext context,
                            List<ListEntry> reportList,
                            ChmiDataRelease release,
                            String userId,
                            String dmrId,
                            List<EnvObjectType> affectedEnvDataType,
                            List<EnvObjectType> causingEnvDataType) {
        super(context, release, userId, dmrId, affectedEnvDataType, causingEnvDataType, "Delete Report");
        this.reportList = reportList;
        this.release = release;
    }

    @Override
    protected void doExecute() throws ServiceException {
        // Only an OK choice continues; any other choice is treated as a cancel.
        PromptChoices result = getResponsibleController().notifyMessage(MessageLevel.WARNING, getResponsibleController().getName(), null, "Deleting the selected Report(s)", PromptOptions.OK_CANCEL);
        if (result.equals(PromptChoices.OK)) {
        	// Entries are removed one request at a time; if a request throws, the remaining
        	// entries are skipped and neither the success message nor the refresh runs. An empty
        	// list makes no requests but still reports success and refreshes.
        	for (ListEntry entry : reportList) {
                ProcessCuaServiceProvider.removeReportListEntry(getContextualString(),
                        release.getCuaMajorDataRelease(),
                        entry.getInternalEntryId());
            }
	        getResponsibleController().notifyMessage(MessageLevel.INFO, "Information: " + getResponsibleController().getName(), null, "Delete Report(s) was successful", PromptOptions.OK);
	        // Re-runs the parent's query with the filters given at construction; that call sets
	        // the final finished status.
	        super.doExecute();
        }
        else {
        	setStatusCancelled(getName() + " request was cancelled.");
        }
    }


    @Override
    public boolean canBeForgotten() {
        return true;
    }

}
