/* Stand-in for the CUA client library (not the real NM code): an open minor data release. */
package selveria.cfmu.cua.domain.env.process;

import java.io.Serializable;

public class MiDRDetails implements Serializable {
    private String name;

    public MiDRDetails(String name) {
        this.name = name;
    }

    /** The minor DR id. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
