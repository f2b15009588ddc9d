package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.map.AMapAdapter;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;

/**
 * The map application, which renders env objects: what the tasks ask of it. Implemented by the caller.
 */
public interface MapApplicationControllerStub extends ControllerStub {

    /**
     * Plots what a map adapter holds.
     *
     * @param isCreating whether the object is being created
     */
    void plotPreview(UsageContext context, AMapAdapter adapter, boolean isCreating, ChmiDataRelease dr);
}
