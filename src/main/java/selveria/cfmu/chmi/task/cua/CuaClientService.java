package selveria.cfmu.chmi.task.cua;

import selveria.cfmu.cua.RemoteCUAException;
import selveria.cfmu.cua.client.chmi.domain.ClientContext;
import selveria.cfmu.cua.client.chmi.domain.RemoteDOMAINClient;

/**
 * The connection of the client to the CUA server: one client for the process.
 */
public final class CuaClientService {

    private static RemoteDOMAINClient client;

    private CuaClientService() {
        // static class
    }

    public static synchronized RemoteDOMAINClient connect() throws RemoteCUAException {
        if (client == null) {
            client = new RemoteDOMAINClient();
        }
        return client;
    }

    /** Drops the connection; the next connect() opens a new one. */
    public static synchronized void disconnect() {
        client = null;
    }

    public static ClientContext createDefaultClientContext(final String clientId) {
        return new ClientContext(clientId);
    }

    /** The server's own message, which the tasks read (e.g. "Minor Data Release does not exist"). */
    public static String getDefaultMessage(final RemoteCUAException ex) {
        return ex.getMessage();
    }
}
