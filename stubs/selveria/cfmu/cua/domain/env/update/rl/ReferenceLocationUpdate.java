/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.update.rl;

import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

public class ReferenceLocationUpdate extends EnvObjectUpdate {
}
