/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.as;

import selveria.cfmu.cua.domain.ExtSpecialDayTimeTable;

public class RsagState extends AirspaceState {
    private ExtSpecialDayTimeTable[] availability;

    public ExtSpecialDayTimeTable[] getAvailability() {
        return availability;
    }
}
