/*
 * Expands an airspace's availability from a set of special-day timetables over a period chosen
 * through the controller, and shows the result on the ERSA panel. A null period from
 * getExpansionPeriod cancels the task before any service call. Unlike the CRSA task, the whole
 * ExpandResult, status included, goes to displayExpandedAvailability together with the header and
 * the period, so the controller decides how to present a failed status.
 */
package selveria.cfmu.chmi.task.env.as;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.chmi.controller.env.query.as.ErsaAvailabilityPanelControllerStub;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.EnvServiceException;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.ExtSpecialDayTimeTable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.common.ExpandResult;

public class ExpandErsaTask extends AbstractTask<ErsaAvailabilityPanelControllerStub> {

    private final ChmiDataRelease dr;
    /**
     * Header that identifies which airspace the displayed result belongs to; the expansion itself
     * uses as.
     */
    private final AirspaceHeader ref;
    private final Airspace as;
    private final ExtSpecialDayTimeTable[] extSpecialDayTimeTable;

    public ExpandErsaTask(final UsageContext context, final ChmiDataRelease dr, final AirspaceHeader ref,
                          final Airspace as, final ExtSpecialDayTimeTable[] extSpecialDayTimeTable) {
        super(context, "Expand ERSA availability");

        this.dr = dr;
        this.ref = ref;
        this.as = as;
        this.extSpecialDayTimeTable = extSpecialDayTimeTable;
    }

    @Override
    public boolean canBeForgotten() {
        return true;
    }

    @Override
    protected void doExecute() throws ServiceException {
        // Only EnvServiceException is handled here: it is logged with its cause and shown as an
        // error message with an OK prompt, after which doExecute returns normally instead of
        // throwing.
        try {
            final Period period = getResponsibleController().getExpansionPeriod();

            if (period == null) {
                setStatusCancelled(null);
                return;
            }

            final ExpandResult result = CuaServiceProvider.asExpand(getContextualString(), dr.getCuaDataRelease(), extSpecialDayTimeTable, as, period);
            getResponsibleController().displayExpandedAvailability(ref, period, result);
        } catch (final EnvServiceException e) {
            LoggerAccess.getLogger().log("Exception occured during expand : " + e.getMessage(), e);
            getResponsibleController().notifyMessage(MessageLevel.ERROR, "Expand", e.getMessage(), null, PromptOptions.OK);
        }

    }
}
