package selveria.cfmu.chmi.controller.env.query.rt;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.chmi.controller.env.EnvObjectEditionControllerStub;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.rt.OtsRoute;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RouteState;
import selveria.cfmu.cua.domain.env.update.rt.RouteUpdate;

import java.util.List;

/**
 * The controller of the edition screen of a route or of a NAT track (OTS). Implemented by the caller.
 */
public interface RtEditionControllerStub extends EnvObjectEditionControllerStub<RouteHeader, Route, RouteUpdate, RouteState> {

    /**
     * @return the period of the daily activation the user chose to delete, null if none
     */
    Period getDailyActivationToBeDeleted();

    /**
     * Shows a NAT track that is not in the database yet, for its creation in the DMR.
     */
    void createNewOtsRoute(ChmiDataRelease dr, String dmrId, OtsRoute object);

    /**
     * Shows the outcome of the check of a whole typed track.
     *
     * @param recognized the points found, one per recognised token (null where the user cancelled a choice)
     * @param unrecognized the first token not found and all the tokens after it
     */
    void handleValidateAllResults(List<EnvObjectHeader> recognized, List<String> unrecognized);

    /**
     * @return the period to expand over, null if the user cancelled
     */
    Period getExpansionPeriod();

    /**
     * Shows the route with the availability of all its portions over the period.
     */
    void displayExpandAllPortionsResult(Route route, Period period);

    /**
     * Shows the restrictions that use the route in its summary.
     */
    void displayRestrictionsForSummary(List<EnvObjectHeader> restrictions);

    /**
     * Offers the runway directions of the aerodrome for a SID or STAR.
     */
    void extractRunwayDirectionsFromAerodrome(Aerodrome aerodrome);

    /**
     * Redraws the complete track of the route.
     */
    void refreshRouteTrack();

    /**
     * @return the NAT tracks of the summary already saved
     */
    List<OtsRoute> getSavedSummaryEntries();

    /**
     * @return the letter of the NAT track to edit, null or blank if the user cancelled
     */
    String getNatId();

    /**
     * Opens the OTS creation editor on the track.
     *
     * @param summary the NAT tracks already saved, shown in the summary
     */
    void displayOtsRouteCreation(OtsRoute object, String dmrId, List<OtsRoute> summary);
}
