/* Stand-in for the CUA client library (not the real NM code): a time value of a logging event property. */
package selveria.cfmu.cua.domain.logging;

import selveria.cfmu.cua.domain.DateTime;

public class ClassificationPropertyDateTimeValue extends ClassificationPropertyValue {
    private DateTime value;

    public ClassificationPropertyDateTimeValue(DateTime value) {
        this.value = value;
    }

    public DateTime getValue() {
        return value;
    }
}
