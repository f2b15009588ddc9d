/*
 * Asks the route edition controller to refresh the complete route track, with no service call of
 * its own and no state beyond the usage context passed to its superclass.
 */
package selveria.cfmu.chmi.task.env.rt;

import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;

public class RefreshRouteTrackTask extends AbstractTask<RtEditionControllerStub> {
    public RefreshRouteTrackTask(UsageContext context) {
        super(context, "Refresh Complete Route Track ");
    }

    protected void doExecute() throws ServiceException {
        getResponsibleController().refreshRouteTrack();
    }

    public boolean canBeForgotten() {
        return true;
    }
}
