/* Stand-in for the CUA client library (not the real NM code): a classification of logging events, with its severity and the
   names of the properties its events carry. */
package selveria.cfmu.cua.domain.logging;

import java.io.Serializable;

public class LogEventClassifInfo implements Serializable {
    private String name;
    private String severity;
    private String[] propertyNames;

    public LogEventClassifInfo(String name, String severity, String[] propertyNames) {
        this.name = name;
        this.severity = severity;
        this.propertyNames = propertyNames;
    }

    public String getName() {
        return name;
    }

    public String getSeverity() {
        return severity;
    }

    public String[] getPropertyNames() {
        return propertyNames;
    }
}
