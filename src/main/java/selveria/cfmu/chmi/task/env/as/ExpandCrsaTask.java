/*
 * Expands a conditional airspace's availability over a period chosen through the controller, and
 * sends the resulting applicability periods back to it. The period comes from getExpansionPeriod,
 * and a null period cancels the task without calling the service. Otherwise the CUA service
 * expands the availability held by the given RsagState for this airspace and data release.
 */
package selveria.cfmu.chmi.task.env.as;

import selveria.cfmu.chmi.controller.env.query.as.CrsaAvailabilityPanelControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.as.RsagState;
import selveria.cfmu.cua.domain.env.common.ExpandResult;

import java.util.Arrays;

public class ExpandCrsaTask extends AbstractTask<CrsaAvailabilityPanelControllerStub> {

    private final ChmiDataRelease dr;
    private final Airspace as;
    private final RsagState state;

    public ExpandCrsaTask(final UsageContext context, final ChmiDataRelease dr, final Airspace as, final RsagState state) {
        super(context, "Expand CRSA availability");

        this.dr = dr;
        this.as = as;
        this.state = state;
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

    @Override
    protected void doExecute() throws ServiceException {
        final Period period = getResponsibleController().getExpansionPeriod();

        if(period == null) {
            setStatusCancelled(null);
            return;
        }

        final ExpandResult result = CuaServiceProvider.asExpand(getContextualString(), dr.getCuaDataRelease(), state.getAvailability(), as, period);
        // The service reports failure through its status rather than by exception; a false status
        // shows the status description as an error and leaves the panel unfilled.
        if(!result.getStatus().getStatus()) {
            displayError("Availability", "", result.getStatus().getDescription());
        }
        else {
            // The applicability array is wrapped as a fixed-size list view rather than copied.
            getResponsibleController().fillCrsaAvailabilityExpansion(period, Arrays.asList(result.getApplicability()));
        }
    }
}
