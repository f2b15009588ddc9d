package selveria.cfmu.chmi.log;

/**
 * Gives access to the logger of the client.
 */
public final class LoggerAccess {

    private static final ChmiLogger LOGGER = new ChmiLogger();

    private LoggerAccess() {
        // static class
    }

    public static ChmiLogger getLogger() {
        return LOGGER;
    }
}
