/* Stand-in for the CUA client library (not the real NM code): the text a logging predicate compares a property with. */
package selveria.cfmu.cua.domain.logging;

import java.io.Serializable;

public class LoggingPredicateStringValue implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
