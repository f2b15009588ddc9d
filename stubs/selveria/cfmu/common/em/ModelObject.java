/* Stand-in for the CUA client library (not the real NM code): the base of every object of the NM model. */
package selveria.cfmu.common.em;

import java.io.Serializable;

public interface ModelObject extends Serializable {
}
