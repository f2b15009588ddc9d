/*
 * Finds the restrictions that use a route within a validity period and gives them to the route
 * edition controller as a list. It builds where-used parameters limited to the RESTRICTION object
 * type and queries the CUA data release through the service provider. A null answer is taken to
 * mean the route no longer exists: an error is shown and the task ends in error without updating
 * the controller.
 */
package selveria.cfmu.chmi.task.env.rt;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.controller.env.query.rt.RtEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;

import java.util.Arrays;

public class LoadRestrictionForSummaryTask extends AbstractTask<RtEditionControllerStub> {
    private final ChmiDataRelease dr;
    private final RouteHeader ref;
    private final Period validityPeriod;

    public LoadRestrictionForSummaryTask(UsageContext context, ChmiDataRelease dr, Period validityPeriod, RouteHeader ref, String name) {
        // The name is concatenated as passed, so a null name appears as the text null in the
        // title.
        super(context, "Load Restrictions for RT " + name);
        this.dr = dr;
        this.ref = ref;
        this.validityPeriod = validityPeriod;
    }

    protected void doExecute() throws ServiceException {
        WhereUsedQueryParameters params = new WhereUsedQueryParameters();
        params.setReferencePeriod(validityPeriod);
        // Only restriction objects are requested, so other users of the route stay out of the
        // summary.
        params.setObjectTypes(new EnvObjectType[]{EnvObjectType.RESTRICTION});

        EnvObjectHeader[] objects = CuaServiceProvider.whereUsed(getContextualString(), dr.getCuaDataRelease(), ref, params);

        if (objects == null) {// RT does no longer exist
            displayError("Load Restrictions for RT", "", "Object does no longer exist");
            setStatusFinishedError(null);
        } else {
            // An empty array still reaches the controller as an empty list; only null is treated
            // as a missing route.
            getResponsibleController().displayRestrictionsForSummary(Arrays.asList(objects));
        }
    }
}
