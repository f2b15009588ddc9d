/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.process;

import java.io.Serializable;

public class DMRSignature implements Serializable {
    private DMRData data;
    private DMRStatus status;

    public DMRSignature() {
    }

    public DMRSignature(DMRData data, DMRStatus status) {
        this.data = data;
        this.status = status;
    }

    public DMRData getData() {
        return data;
    }

    public DMRStatus getStatus() {
        return status;
    }

    public void setStatus(DMRStatus status) {
        this.status = status;
    }
}
