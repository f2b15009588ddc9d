/* Stand-in for the CUA client library (not the real NM code): selects the logging events whose property of that name has that
   value (a null value: that have the property). */
package selveria.cfmu.cua.domain.logging;

import java.io.Serializable;

public class LoggingPredicate implements Serializable {
    private String name;
    private LoggingPredicateStringValue value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LoggingPredicateStringValue getValue() {
        return value;
    }

    public void setValue(LoggingPredicateStringValue value) {
        this.value = value;
    }
}
