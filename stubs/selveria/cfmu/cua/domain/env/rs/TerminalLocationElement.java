/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.airspace.iem.EnvObjectHeader;

import java.io.Serializable;

public class TerminalLocationElement implements Serializable {
    private EnvObjectHeader id;

    public EnvObjectHeader getId() {
        return id;
    }

    public void setId(EnvObjectHeader id) {
        this.id = id;
    }
}
