/*
 * Fetches proposed crisis business ids for the airblock, airspace, restriction and traffic volume
 * from the current data release and hands them to the responsible controller as default names.
 * Like the enable task, it refuses to run while a minor data release is open, ending cancelled in
 * that case.
 */
package selveria.cfmu.chmi.task.env.process.crisisregion;

import selveria.cfmu.chmi.controller.env.process.crisisregion.CrisisRegionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;

public class RetrieveCrisisRegionProposedIdsTask extends AbstractTask<CrisisRegionControllerStub> {
    private ChmiDataRelease release;


    public RetrieveCrisisRegionProposedIdsTask(UsageContext context, ChmiDataRelease release) {
        super(context, "Retrieve Crisis Region Default IDs");
        this.release = release;
    }

    protected void doExecute() throws Throwable {
        if (release.getMinorDRId() != null) {
            displayError("Change Data Release", "A Minor Data Release is already present", "Please commit or rollback the Minor Data Release");
            setStatusCancelled(null);
            return;
        }

        try {
            // The four lookups all read the same base release, one service call each.
            String abBid = CuaServiceProvider.getProposedCrisisBidForAB(getContextualString(), release.getCuaDataRelease());
            String asBid = CuaServiceProvider.getProposedCrisisBidForAS(getContextualString(), release.getCuaDataRelease());
            String rsBid = CuaServiceProvider.getProposedCrisisBidForRS(getContextualString(), release.getCuaDataRelease());
            String tvBid = CuaServiceProvider.getProposedCrisisBidForTV(getContextualString(), release.getCuaDataRelease());
            // The controller is updated only after all four lookups succeed; any exception leaves
            // its defaults untouched and ends the task in error.
            getResponsibleController().setCloseCrisisDefaultNames(abBid, asBid, rsBid, asBid, tvBid);
            setStatusFinishedSuccess(null);
        } catch (Exception ese) {
            displayError("Retrieve Crisis Region Default Names", "Could not retrieve Crisis Region default names", ese.getMessage());
            setStatusFinishedError("Could not enable retrieve Crisis Region default names");
        }
    }

}
