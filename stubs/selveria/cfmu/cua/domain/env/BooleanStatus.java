/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env;

import java.io.Serializable;

public class BooleanStatus implements Serializable {
    private boolean status;
    private String description;

    public BooleanStatus(boolean status, String description) {
        this.status = status;
        this.description = description;
    }

    public boolean getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
