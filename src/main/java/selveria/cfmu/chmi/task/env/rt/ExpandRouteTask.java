/*
 * Expands one route track portion, with its vertical limit portions, over a period chosen through
 * the portions direction panel controller. doExecute reads the period and the daily mode from that
 * controller, stores them in an ExpansionTaskParameters, and passes them to the service provider's
 * route expansion. It then returns the CdrExpandResult to the controller with the route header,
 * period, mode and portion. Without a period nothing is expanded and the task is cancelled.
 */
package selveria.cfmu.chmi.task.env.rt;

import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.controller.env.query.rt.RouteTrackPortionsDirectionPanelControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.AbstractTask;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.env.CuaServiceProvider;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.rt.CdrExpandResult;
import selveria.cfmu.cua.domain.env.rt.RouteTrackPortion;
import selveria.cfmu.cua.domain.env.rt.VerticalLimitPortion;

public class ExpandRouteTask extends AbstractTask<RouteTrackPortionsDirectionPanelControllerStub> {
    private final ChmiDataRelease dr;
    private final RouteHeader ref;
    private final RouteTrackPortion portion;
    private final VerticalLimitPortion[] vlPortions;

    public ExpandRouteTask(UsageContext context, ChmiDataRelease dr, RouteTrackPortion portion,
                           VerticalLimitPortion[] vlPortions, RouteHeader ref) {
        super(context, "Expand RT portion");

        this.dr = dr;
        this.ref = ref;
        this.portion = portion;
        this.vlPortions = vlPortions;
    }

    public boolean canBeForgotten() {
        return true;
    }

    protected void doExecute() throws ServiceException {
        // The holder is created before the null check but only filled and read when a period
        // exists.
        ExpansionTaskParameters params = new ExpansionTaskParameters();
        Period expansionPeriod = getResponsibleController().getExpansionPeriod();

        if (expansionPeriod != null) {
            params.setTimeFrame(expansionPeriod);
            // The mode is only asked for once a period is confirmed, so a cancelled expansion
            // never reads it.
            params.setExpandAsDaily(getResponsibleController().getExpansionMode());

            CdrExpandResult result = CuaServiceProvider.rtExpand(getContextualString(), dr.getCuaDataRelease(),
                    portion, vlPortions, ref, params.getTimeFrame(), params.getExpandAsDaily());

            // Display receives the same values the service was called with, so the shown
            // applicability matches the requested time frame and mode.
            getResponsibleController().displayExpandedApplicability(ref, params.getTimeFrame(), result,
                    params.getExpandAsDaily(), portion);
        } else {
            setStatusCancelled(null);
        }
    }
}
