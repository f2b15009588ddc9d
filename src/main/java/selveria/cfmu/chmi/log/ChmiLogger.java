/*
 * Wraps one java.util.logging logger: messages go out at INFO, traces at FINE, and failures at
 * SEVERE with the throwable attached.
 */
package selveria.cfmu.chmi.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logger of the client, writing through java.util.logging (logger "selveria.cfmu.chmi").
 */
public class ChmiLogger {

    private final Logger logger = Logger.getLogger("selveria.cfmu.chmi");

    ChmiLogger() {
    }

    public void log(final String message) {
        logger.info(message);
    }

    public void log(final String message, final Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }

    /**
     * The throwable's toString becomes the message; String.valueOf gives "null" for a null
     * throwable.
     */
    public void log(final Throwable throwable) {
        logger.log(Level.SEVERE, String.valueOf(throwable), throwable);
    }

    public void trace(final String message) {
        logger.fine(message);
    }
}
