/* Stand-in for the CUA client library (not the real NM code): a restricted airspace (RSA), an airspace of
   type ERSA. */
package selveria.cfmu.cua.domain.env.as;

import selveria.cfmu.cua.domain.env.AirspaceType;

public class Rsa extends Airspace {
    public Rsa() {
        setAirspaceType(AirspaceType.ERSA);
    }
}
