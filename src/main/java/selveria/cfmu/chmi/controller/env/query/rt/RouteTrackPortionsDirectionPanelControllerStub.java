package selveria.cfmu.chmi.controller.env.query.rt;

import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.controller.ControllerStub;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.rt.CdrExpandResult;
import selveria.cfmu.cua.domain.env.rt.RouteTrackPortion;

/**
 * The panel of the track portions of a route, in one direction: what the expansion task asks of it.
 * Implemented by the caller.
 */
public interface RouteTrackPortionsDirectionPanelControllerStub extends ControllerStub {

    /**
     * @return the period to expand over, null if the user cancelled
     */
    Period getExpansionPeriod();

    /**
     * @return true to expand day by day, false week by week
     */
    boolean getExpansionMode();

    /**
     * Shows the CDR availability of the portion over the period.
     */
    void displayExpandedApplicability(RouteHeader ref, Period period, CdrExpandResult result, boolean daily,
                                      RouteTrackPortion portion);
}
