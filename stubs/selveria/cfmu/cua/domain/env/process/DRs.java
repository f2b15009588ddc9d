/* Stand-in for the CUA client library (not the real NM code): every data release of the server. */
package selveria.cfmu.cua.domain.env.process;

import java.io.Serializable;

public class DRs implements Serializable {
    private MDR[] mdrs;
    private PRV[] prvs;

    public DRs(MDR[] mdrs, PRV[] prvs) {
        this.mdrs = mdrs;
        this.prvs = prvs;
    }

    public MDR[] getMdrs() {
        return mdrs;
    }

    public PRV[] getPrvs() {
        return prvs;
    }

}
