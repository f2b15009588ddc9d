/* Stand-in for the CUA client library (not the real NM code): a text value of a logging event property. */
package selveria.cfmu.cua.domain.logging;

public class ClassificationPropertyStringValue extends ClassificationPropertyValue {
    private String value;

    public ClassificationPropertyStringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
