/* Stand-in for the CUA client library (not the real NM code): an event the server logged: its classification and properties. */
package selveria.cfmu.cua.domain.logging;

import java.io.Serializable;

public class LoggingEvent implements Serializable {
    private String name;
    private ClassificationProperty[] properties;

    public LoggingEvent(String name, ClassificationProperty[] properties) {
        this.name = name;
        this.properties = properties;
    }

    /** The classification of the event. */
    public String getName() {
        return name;
    }

    public ClassificationProperty[] getProperties() {
        return properties;
    }
}
