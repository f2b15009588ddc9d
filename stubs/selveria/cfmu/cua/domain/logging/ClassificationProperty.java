/* Stand-in for the CUA client library (not the real NM code): a named property of a logging event. */
package selveria.cfmu.cua.domain.logging;

import java.io.Serializable;

public class ClassificationProperty implements Serializable {
    private String name;
    private ClassificationPropertyValue value;

    public ClassificationProperty(String name, ClassificationPropertyValue value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public ClassificationPropertyValue getValue() {
        return value;
    }
}
