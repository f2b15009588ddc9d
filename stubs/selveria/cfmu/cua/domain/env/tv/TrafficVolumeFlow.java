/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.tv;

import java.io.Serializable;

public class TrafficVolumeFlow implements Serializable {
}
