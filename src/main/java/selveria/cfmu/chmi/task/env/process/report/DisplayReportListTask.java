/*
 * Queries the CUA process service for report list entries of a data release, filtered by user id,
 * DMR id and affected and causing environment object types, and hands the results to the report
 * list controller. Blank or missing id filters become the "*" wildcard before being encoded, and
 * the type lists are converted to arrays for the service call. An empty or null answer clears the
 * controller's list and ends with a warning; otherwise the entries are shown and the task finishes
 * successfully.
 */
package selveria.cfmu.chmi.task.env.process.report;

import selveria.cfmu.chmi.controller.env.process.report.ReportListQueryControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.chmi.task.env.util.QueryPatternEncoder;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.process.ListEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DisplayReportListTask extends AbstractTask<ReportListQueryControllerStub> {


    /**
     * The filter fields are read only in doExecute, so a subclass can run the same query again
     * after its own work.
     */
    private ChmiDataRelease release;
    private String userId;
    private String dmrId;
    private List<EnvObjectType> affectedEnvDataType;
    private List<EnvObjectType> causingEnvDataType;

    public DisplayReportListTask(UsageContext context,

                                 ChmiDataRelease release,
                                 String userId,
                                 String dmrId,
                                 List<EnvObjectType> affectedEnvDataType,
                                 List<EnvObjectType> causingEnvDataType) {
    	// Uses the default task name; the second constructor lets a subclass such as
    	// DeleteReportTask supply its own.
    	this(context, release, userId, dmrId, affectedEnvDataType, causingEnvDataType, "Display Report List");
    }
    
    public DisplayReportListTask(UsageContext context,

            ChmiDataRelease release,
            String userId,
            String dmrId,
            List<EnvObjectType> affectedEnvDataType,
            List<EnvObjectType> causingEnvDataType,
            String name) {
		super(context, name);
		this.release = release;
		this.userId = userId;
		this.dmrId = dmrId;
		this.affectedEnvDataType = affectedEnvDataType;
		this.causingEnvDataType = causingEnvDataType;
	}

    @Override
    protected void doExecute() throws ServiceException {

        // Null or all-whitespace input becomes "*", other input is trimmed: "  ab1 " gives "ab1",
        // "   " gives "*".
        String userIdQuery = userId==null || userId.trim().equals("")? "*" : userId.trim();
        String dmrIdQuery = dmrId==null || dmrId.trim().equals("")? "*" : dmrId.trim();

        // Both type lists must be non-null because size() is called on them; an empty list gives a
        // zero-length array.
        EnvObjectType[] affectedEnvDataTypeArray = new EnvObjectType[affectedEnvDataType.size()];
        affectedEnvDataTypeArray = affectedEnvDataType.toArray(affectedEnvDataTypeArray);
        EnvObjectType[] causingEnvDataTypeArray = new EnvObjectType[causingEnvDataType.size()];
        causingEnvDataTypeArray = causingEnvDataType.toArray(causingEnvDataTypeArray);

        // Both id patterns pass through the shared QueryPatternEncoder before being sent, so the
        // "*" wildcard is encoded along with any user text.
        ListEntry[] result = ProcessCuaServiceProvider.viewReportList(
                getContextualString(),
                release.getCuaMajorDataRelease(),
                QueryPatternEncoder.sharedInstance.encode(userIdQuery),
                affectedEnvDataTypeArray,
                causingEnvDataTypeArray,
                QueryPatternEncoder.sharedInstance.encode(dmrIdQuery));


        // A null answer is treated the same as an empty one.
        if (result == null || result.length==0) {
            // The controller gets a new empty list so rows from an earlier query are cleared
            // instead of remaining on display.
            getResponsibleController().setReportList(new ArrayList<ListEntry>());
            displayError(getName(),
                    null,
                    "No entries were found matching the query criterion");
            setStatusFinishedWarning("No entries were found matching the query criterion");
        } else {
            // Arrays.asList gives a fixed-size list backed by the returned array, so the
            // controller cannot add or remove entries through it.
            getResponsibleController().setReportList(Arrays.asList(result));
            displayInfo(getName(), null, "Query has been successful", PromptOptions.OK);
            setStatusFinishedSuccess("Query has been successful");
        }

    }

    public boolean canBeForgotten() {
        return true;
    }

}
