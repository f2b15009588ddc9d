/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    private long cpId;
    private String newStateId;

    public long getCpId() {
        return cpId;
    }

    public void setCpId(long cpId) {
        this.cpId = cpId;
    }

    public String getNewStateId() {
        return newStateId;
    }

    public void setNewStateId(String newStateId) {
        this.newStateId = newStateId;
    }
}
