package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.AccessManager;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.cua.domain.env.process.DRs;
import selveria.cfmu.cua.domain.env.process.MDR;
import selveria.cfmu.cua.domain.env.process.PRV;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the data releases of the server into the client's ones.
 */
public final class DataReleaseTaskHelper {

    private DataReleaseTaskHelper() {
        // static class
    }

    /**
     * @return the major data releases, then the prevalidation ones; empty for null
     */
    public static List<ChmiDataRelease> toChmiDataRelease(final DRs drs) {
        final List<ChmiDataRelease> releases = new ArrayList<ChmiDataRelease>();
        if (drs != null) {
            if (drs.getMdrs() != null) {
                for (MDR mdr : drs.getMdrs()) {
                    releases.add(new ChmiDataRelease(mdr));
                }
            }
            if (drs.getPrvs() != null) {
                for (PRV prv : drs.getPrvs()) {
                    releases.add(new ChmiDataRelease(prv));
                }
            }
        }
        return releases;
    }

    /**
     * @return the data releases the access manager gives access to
     */
    public static List<ChmiDataRelease> filterByProfile(final DRs drs, final AccessManager accessManager) {
        final List<ChmiDataRelease> releases = new ArrayList<ChmiDataRelease>();
        for (ChmiDataRelease release : toChmiDataRelease(drs)) {
            if (accessManager.isAccessible(release)) {
                releases.add(release);
            }
        }
        return releases;
    }
}
