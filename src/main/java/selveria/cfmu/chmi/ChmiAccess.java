package selveria.cfmu.chmi;

/**
 * Gives access to the one controller of the client.
 */
public final class ChmiAccess {

    private static final ChmiController CONTROLLER = new ChmiController();

    private ChmiAccess() {
        // static class
    }

    public static ChmiController getChmiControllerInstance() {
        return CONTROLLER;
    }
}
