package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.UsageContext;

import java.util.List;

/**
 * The data release application controller: what the data release tasks ask of it. Implemented by
 * the caller.
 */
public interface DataReleaseApplicationControllerStub extends ControllerStub {

    /**
     * @return the access manager of the user's profile
     */
    AccessManager getAccessManager(UsageContext context);

    /**
     * Lets the user choose a data release.
     *
     * @param context the usage context
     * @param releases the data releases to choose from
     * @param cancelAllowed whether the user may choose none
     * @return the chosen data release, null if the user cancelled
     */
    ChmiDataRelease selectDataRelease(UsageContext context, List<ChmiDataRelease> releases,
                                      boolean cancelAllowed);
}
