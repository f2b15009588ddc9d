/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import java.io.Serializable;

public class FlowRouting implements Serializable {
    private RoutingSequence[] sequences;

    public void setSequences(RoutingSequence[] sequences) {
        this.sequences = sequences;
    }
}
