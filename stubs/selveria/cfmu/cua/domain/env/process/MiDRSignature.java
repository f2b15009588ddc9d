/* Stand-in for the CUA client library (not the real NM code): an open minor data release with the objects written through it. */
package selveria.cfmu.cua.domain.env.process;

import java.io.Serializable;

public class MiDRSignature implements Serializable {
    private String name;
    private MiDRLiveUpdate[] liveUpdates;

    public MiDRSignature(String name, MiDRLiveUpdate[] liveUpdates) {
        this.name = name;
        this.liveUpdates = liveUpdates;
    }

    /** The minor DR id. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MiDRLiveUpdate[] getLiveUpdates() {
        return liveUpdates;
    }
}
