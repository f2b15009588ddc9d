package selveria.cfmu.chmi;

import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.ProcedureStatus;

import java.util.List;

/**
 * The state of the client shared by its screens: the data release the user works in and the data
 * releases known to exist and accessible to the user's profile.
 */
public class ChmiController {

    private volatile ChmiDataRelease currentDataRelease;

    private volatile List<ChmiDataRelease> accessibleDataReleaseList;

    private volatile List<ChmiDataRelease> existingDataReleaseList;

    ChmiController() {
    }

    /**
     * @return the data release the user works in, null if none is chosen yet
     */
    public ChmiDataRelease getCurrentDataRelease() {
        return currentDataRelease;
    }

    /**
     * Makes a data release the one the user works in.
     *
     * @param release the data release
     * @param listener told the outcome of the change, may be null
     */
    public void setCurrentDataRelease(final ChmiDataRelease release, final IProcedureStatusListener listener) {
        currentDataRelease = release;
        if (listener != null) {
            listener.procedureCompleted(ProcedureStatus.SUCCESS);
        }
    }

    /**
     * @return the data releases accessible to the user's profile, null if not known yet
     */
    public List<ChmiDataRelease> getAccessibleDataReleaseList() {
        return accessibleDataReleaseList;
    }

    public void setAccessibleDataReleaseList(final List<ChmiDataRelease> releases) {
        accessibleDataReleaseList = releases;
    }

    /**
     * @return all the data releases of the server, null if not known yet
     */
    public List<ChmiDataRelease> getExistingDataReleaseList() {
        return existingDataReleaseList;
    }

    public void setExistingDataReleaseList(final List<ChmiDataRelease> releases) {
        existingDataReleaseList = releases;
    }
}
