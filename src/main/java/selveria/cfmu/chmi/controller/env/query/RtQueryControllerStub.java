package selveria.cfmu.chmi.controller.env.query;

import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.rt.OtsRoute;

import java.util.List;

/**
 * The controller of the query screen of the routes. Implemented by the caller.
 */
public interface RtQueryControllerStub extends EnvQueryByTypeControllerStub {

    /**
     * @return the NAT signal period of the new track, null if the user cancelled
     */
    Period getNatSignalPeriod();

    /**
     * @return the letter of the NAT track, null or blank if the user cancelled
     */
    String getNatId();

    /**
     * Opens the OTS creation editor on the track.
     *
     * @param summary the NAT tracks already saved, shown in the summary
     */
    void displayOtsRouteCreation(OtsRoute object, String dmrId, List<OtsRoute> summary);
}
