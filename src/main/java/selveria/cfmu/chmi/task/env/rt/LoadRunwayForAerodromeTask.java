/*
 * Retrieves the full aerodrome for a header from the CUA data release and hands it to the route
 * edition controller to extract its runway directions. A null retrieval means the aerodrome no
 * longer exists, so an error is displayed and the task finishes in error without calling the
 * controller.
 */
package selveria.cfmu.chmi.task.env.rt;

import selveria.cfmu.airspace.iem.AerodromeHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;

public class LoadRunwayForAerodromeTask extends AbstractTask<RtEditionControllerStub> {
    private final ChmiDataRelease dr;
    private final AerodromeHeader ref;

    public LoadRunwayForAerodromeTask(UsageContext context, ChmiDataRelease dr, AerodromeHeader ref) {
        // The title uses the header's business id and is fixed at construction, before any
        // retrieval.
        super(context, "Load Runways for AD " + EnvObjectHeaderHelper.getBusinessId(ref));

        this.dr = dr;
        this.ref = ref;
    }

    protected void doExecute() throws ServiceException {
        // A null result passes the cast and is handled below; any other type throws
        // ClassCastException.
        Aerodrome object = (Aerodrome) CuaServiceProvider.retrieve(getContextualString(), dr.getCuaDataRelease(), ref);

        if (object == null) {// AD does no longer exist
            displayError("Load Runway for AD", "", "Object does no longer exist");
            setStatusFinishedError(null);
        } else {
            getResponsibleController().extractRunwayDirectionsFromAerodrome(object);
        }
    }

    public boolean canBeForgotten() {
        return true;
    }
}
