/*
 * Fetches every data release from the CUA service for the task's contextual string and gives them
 * to the responsible overview controller for display. The releases are converted to
 * ChmiDataRelease objects first. A null reply is the only failure checked: the user gets an
 * OK-only error prompt and the task finishes with a warning status instead of displaying anything.
 */
package selveria.cfmu.chmi.task.env.process.overview;

import selveria.cfmu.chmi.controller.env.process.overview.EnvDataSetsOverviewControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.CuaServiceProvider;
import selveria.cfmu.chmi.task.DataReleaseTaskHelper;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.cua.domain.env.process.DRs;

import java.util.List;

public class DisplayEnvDataSetsTask extends AbstractTask<EnvDataSetsOverviewControllerStub> {

    public DisplayEnvDataSetsTask(UsageContext context) {
        super(context, "Display Env Data Sets");
    }

    @Override
    protected void doExecute() throws ServiceException {

        DRs allDrs = CuaServiceProvider.retrieveAllDataReleases(this.getContextualString());

        // Any non-null DRs, including one holding no releases, goes on to conversion and display;
        // only null is treated as failure.
        if (allDrs == null) {
            this.getResponsibleController().notifyMessage(MessageLevel.ERROR, this.getName(), null, this.getName() + " request was unsucessful.", PromptOptions.OK);
            this.setStatusFinishedWarning(this.getName() + " : request was unsuccessful");
        } else {
            List<ChmiDataRelease> dataSetsList = DataReleaseTaskHelper.toChmiDataRelease(allDrs);
            this.getResponsibleController().displayEnvDataSets(dataSetsList);
        }
    }

    @Override
    public boolean canBeForgotten() {
        // Returns true for every instance, whatever the outcome of doExecute.
        return true;
    }
}
