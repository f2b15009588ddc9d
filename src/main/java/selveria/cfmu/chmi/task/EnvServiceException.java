package selveria.cfmu.chmi.task;

import selveria.cfmu.cua.domain.env.process.DataRelease;

/**
 * A server call on an ENV data release failed.
 */
public class EnvServiceException extends ServiceException {

    /**
     * Constructor.
     *
     * @param message why the call failed
     * @param dataRelease the data release the call worked on, may be null
     */
    public EnvServiceException(final String message, final DataRelease dataRelease) {
        super(message);
    }
}
