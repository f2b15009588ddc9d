/* Stand-in for the CUA client library (not the real NM code): a version of the NM system, passed through only. */
package selveria.cfmu.cua;

import java.io.Serializable;

public class NMVersion implements Serializable {
}
