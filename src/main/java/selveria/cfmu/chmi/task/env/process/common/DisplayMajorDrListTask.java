package selveria.cfmu.chmi.task.env.process.common;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.env.process.common.AbstractMajorDRListContainerControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.MDR;

import java.util.ArrayList;
import java.util.List;

/**
 * It retrieves the major data releases from the CUA and notifies a Controller to display those matching the current data release.
 * 
 * @param <S> the type of controller this {@link selveria.cfmu.chmi.task.Task} works on
 */
public class DisplayMajorDrListTask<S extends AbstractMajorDRListContainerControllerStub> extends AbstractTask<S> {
    // Inferred or user selected Major DR
    private ChmiDataRelease release;

    /**
     * Constructor.
     * 
     * @param context contextual data for this task
     * @param release data release used to get the info from the database
     */
    public DisplayMajorDrListTask(UsageContext context, ChmiDataRelease release) {
        super(context, "Display Major DR");
        this.release = release;
    }

    /**
     * Constructor.
     * 
     * @param context contextual data for this task
     * @param name    name of this task
     * @param release data release used to get the info from the database
     */
    public DisplayMajorDrListTask(UsageContext context, String name, ChmiDataRelease release) {
        super(context, name);
        this.release = release;
    }

    @Override
    protected void doExecute() throws ServiceException {
        // get the current data release
        ChmiDataRelease currentDr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();

        // The CUA query uses the release passed in, while the filter below uses the controller's
        // current data release. The two are read separately.
        MDR[] mdrArray = ProcessCuaServiceProvider.retrieveAllMDR(getContextualString(),
                this.release.getCuaMajorDataRelease());
        // check if the retrieved list is empty
        if (mdrArray == null || mdrArray.length == 0) {
            // A null array and an empty array are treated the same way: an info dialog, then
            // shutdown preparation.
            displayInfo(getName(), null, "No entries retrieved", PromptOptions.OK);

            // The controller shuts down only when preparation reports SUCCESS; any other status
            // leaves it open.
            getResponsibleController().prepareShutdown(new IProcedureStatusListener() {
                @Override
                public void procedureCompleted(ProcedureStatus status) {
                    // Shutdown the data release selection
                    if (status == ProcedureStatus.SUCCESS) {
                        getResponsibleController().shutdown();
                    }
                }
            });
        }
        // only the entries whose DR id matches the current DR id are displayed
        else {
            // If the current data release has no MDR, nothing is displayed and no message or
            // status is given.
            if (currentDr.getMdr() != null) {
                String currentDrId = currentDr.getMdr().getDrId();
                List<MDR> currentDrList = new ArrayList<MDR>();
                for (MDR mdr : mdrArray) {
                    // Keeps only the entries with the current DR id; entries with a null DR id
                    // never match.
                    if (currentDrId.equals(mdr.getDrId())) {
                        currentDrList.add(mdr);
                    }
                }
                // The filtered list may be empty and is still passed on. For example, five entries
                // with two matching ids display two rows.
                getResponsibleController().displayMajorDRList(currentDrList);
            }
        }
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

}
