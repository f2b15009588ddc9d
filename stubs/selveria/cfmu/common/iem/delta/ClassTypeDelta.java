/* Stand-in for the CUA client library (not the real NM code): the delta between two model objects, passed through only. */
package selveria.cfmu.common.iem.delta;

import java.io.Serializable;

public class ClassTypeDelta implements Serializable {
}
