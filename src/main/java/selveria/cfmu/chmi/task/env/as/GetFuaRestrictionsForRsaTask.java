/*
 * Fetches the FUA restrictions linked to an RSA at a given date and passes the raw service result
 * to the FUA restrictions panel. As in the activations task, a date equal to the epoch constant is
 * replaced by the release date of the data release before the query. No filtering or conversion
 * happens here.
 */
package selveria.cfmu.chmi.task.env.as;

import selveria.cfmu.chmi.controller.env.query.as.FuaRsPanelControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.as.FuaRestrictionForRsa;

public class GetFuaRestrictionsForRsaTask extends AbstractTask<FuaRsPanelControllerStub> {

    private final ChmiDataRelease dr;
    private final DateTime dt;
    private final String rsaId;

    public GetFuaRestrictionsForRsaTask(final UsageContext context, final ChmiDataRelease dr, final DateTime dt,
                                     final String rsaId) {
        super(context, "Get FUA restrictions for RSA");

        this.dr = dr;
        this.dt = dt;
        this.rsaId = rsaId;
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

    @Override
    protected void doExecute() throws ServiceException {
        DateTime dateTime = dt;
        // Equality with the epoch constant selects the release date; equals is called on dt
        // itself, so dt must not be null.
        if(dt.equals(DateHelper.EPOCH)){
            dateTime = DateHelper.createDateTime(dr.getMdr().getReleaseId().getReleaseDate().getTime());
        }
        final FuaRestrictionForRsa[] result = CuaServiceProvider.getFuaRestrictionsForRsa(getContextualString(), dr.getCuaDataRelease(),
                    dateTime, rsaId);
        getResponsibleController().fillFuaRestrictionsForRsa(result);
    }
}
