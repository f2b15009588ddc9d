package selveria.cfmu.chmi.task;

/**
 * A server call failed; the message tells the user why.
 */
public class ServiceException extends Exception {

    public ServiceException(final String message) {
        super(message);
    }
}
