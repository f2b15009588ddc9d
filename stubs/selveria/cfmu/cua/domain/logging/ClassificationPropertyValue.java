/* Stand-in for the CUA client library (not the real NM code): the value of a property of a logging event. */
package selveria.cfmu.cua.domain.logging;

import java.io.Serializable;

public abstract class ClassificationPropertyValue implements Serializable {
}
