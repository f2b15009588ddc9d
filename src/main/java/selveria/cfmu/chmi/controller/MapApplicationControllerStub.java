package selveria.cfmu.chmi.controller;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.chmi.map.AMapAdapter;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

import java.util.List;

/**
 * The map application controller: what the ENV tasks ask of it. Implemented by the caller.
 */
public interface MapApplicationControllerStub extends ControllerStub {

    /**
     * Plots what a map adapter holds.
     *
     * @param isCreating whether the object is being created
     */
    void plotPreview(UsageContext context, AMapAdapter adapter, boolean isCreating, ChmiDataRelease dr);

    /**
     * Draws objects on the map.
     *
     * @param objects the objects to draw
     * @param dr the data release they come from
     * @param period the period they are drawn for
     */
    void plot(UsageContext context, List<EnvObjectHeader> objects, ChmiDataRelease dr, Period period);

    /**
     * @return the map view of the user's screen
     */
    MapComponent getMapComponent(UsageContext context);

    /**
     * A map view. Implemented by the caller.
     */
    interface MapComponent {

        /**
         * Shows the map as at a time of a period.
         */
        void setTime(DateTime time, Period period);
    }
}
