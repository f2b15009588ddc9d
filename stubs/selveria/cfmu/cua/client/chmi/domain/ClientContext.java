/* Stand-in for the CUA client library (not the real NM code): the context sent with every server call. */
package selveria.cfmu.cua.client.chmi.domain;

import java.io.Serializable;

public class ClientContext implements Serializable {
    private final String clientId;

    public ClientContext(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
