/* Stand-in for the CUA client library (not the real NM code): an environment validation service the server offers, named by
   its instance; equal specs name the same instance. */
package selveria.cfmu.cua.domain.env.process;

import java.io.Serializable;
import java.util.Objects;

public class EnvValidationJobSpec implements Serializable {
    private String instance;

    public EnvValidationJobSpec() {
    }

    public EnvValidationJobSpec(String instance) {
        this.instance = instance;
    }

    public String getInstance() {
        return instance;
    }

    public boolean equals(Object o) {
        return o instanceof EnvValidationJobSpec && Objects.equals(instance, ((EnvValidationJobSpec) o).instance);
    }

    public int hashCode() {
        return Objects.hashCode(instance);
    }
}
