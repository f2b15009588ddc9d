/*
 * Asks the route edition controller for an expansion period, sends it with the CUA data release
 * and route header to the service provider's all-portions expansion, and hands the result, as a
 * Route, back to the same controller with that period. When the controller gives no period, no
 * expansion is requested and the task is marked cancelled.
 */
package selveria.cfmu.chmi.task.env.rt;

import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.rt.Route;

public class ExpandAllPortionsTask extends AbstractTask<RtEditionControllerStub> {
    private final ChmiDataRelease dr;
    private final RouteHeader ref;

    public ExpandAllPortionsTask(UsageContext context, ChmiDataRelease dr, RouteHeader ref) {
        super(context, "Expand All Portions");

        this.dr = dr;
        this.ref = ref;
    }

    public boolean canBeForgotten() {
        return true;
    }

    protected void doExecute() throws ServiceException {
        Period expansionPeriod = getResponsibleController().getExpansionPeriod();

        // The period is read once, so the service and the display call get the same value.
        if (expansionPeriod != null) {
            EnvObject result = CuaServiceProvider.rtAllPortionsExpand(getContextualString(), dr.getCuaDataRelease(), ref, expansionPeriod);
            // The cast expects a Route for a route header; any other EnvObject subtype throws
            // ClassCastException here.
            getResponsibleController().displayExpandAllPortionsResult((Route) result, expansionPeriod);
        } else {
            setStatusCancelled(null);
        }
    }
}
