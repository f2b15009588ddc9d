/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env;

import java.io.Serializable;

public class BooleanStatus implements Serializable {
    private boolean status;
    private String description;

    public BooleanStatus() {
    }

    public BooleanStatus(boolean status, String description) {
        this.status = status;
        this.description = description;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
