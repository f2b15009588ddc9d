/*
 * Lists the pre-validation releases that share the current data release's DR id and hands them to
 * a pre-validation list controller. It reads the current release from ChmiAccess's controller
 * instance and retrieves all PRVs for that release's CUA major data release. It then wraps the
 * matching PRVs in ChmiDataRelease objects. When nothing is retrieved, it shows an info prompt and
 * registers a listener that shuts the controller down on SUCCESS. The type parameter lets any
 * AbstractPrevalDRListContainerControllerStub subclass act as the controller.
 */
package selveria.cfmu.chmi.task.env.process.preval;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.controller.env.process.preval.AbstractPrevalDRListContainerControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.process.PRV;

import java.util.ArrayList;
import java.util.List;

public class DisplayPrevalDrListTask<S extends AbstractPrevalDRListContainerControllerStub>
        extends AbstractTask<S> {

    public DisplayPrevalDrListTask(UsageContext context) {
        super(context, "Display PreValidation DR List");
    }

    @Override
    protected void doExecute() throws ServiceException {

        // The current release is read at execution time, not at construction, so it reflects
        // whatever selection is active when the task runs.
        ChmiDataRelease currentDr = ChmiAccess.getChmiControllerInstance().getCurrentDataRelease();

        PRV[] prvArray = ProcessCuaServiceProvider.retrieveAllPRV(this.getContextualString(),
                                                                  currentDr.getCuaMajorDataRelease());

        // Null and an empty array are treated alike: an info prompt and a shutdown listener, with
        // nothing displayed.
        if (prvArray == null || prvArray.length == 0) {
            this.displayInfo(this.getName(), null, "No entries retrieved", PromptOptions.OK);

            this.getResponsibleController().prepareShutdown(new IProcedureStatusListener() {
                @Override
                public void procedureCompleted(ProcedureStatus status) {
                    if (status == ProcedureStatus.SUCCESS) {
                        DisplayPrevalDrListTask.this.getResponsibleController().shutdown();
                    }
                }
            });

        } else {
            // If the current release has no PRV, there is no id to match, so nothing is displayed
            // and no listener is registered.
            if (currentDr.getPrv() != null) {
                String currentDrId = currentDr.getPrv().getSignature().getDrId();

                List<ChmiDataRelease> currentDrList = new ArrayList<ChmiDataRelease>();

                for (PRV prv : prvArray) {
                    // Calling equals on currentDrId means a null DR id on a retrieved PRV simply
                    // fails to match. For example, if three PRVs come back and one carries the
                    // current DR id, the list passed on has one entry.
                    if (currentDrId.equals(prv.getSignature().getDrId())) {
                        currentDrList.add(new ChmiDataRelease(prv));
                    }
                }

                ((AbstractPrevalDRListContainerControllerStub) this.getResponsibleController()).displayPrevalDRList(currentDrList);
            }
        }
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }
}
