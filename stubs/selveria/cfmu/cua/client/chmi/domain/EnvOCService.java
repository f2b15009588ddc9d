/* Stand-in for the CUA server (not the real NM code): the service that calculates flight levels. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.env.FlightLevels;
import selveria.cfmu.cua.domain.env.oc.OcRetrieveFLQueryParameters;
import selveria.cfmu.cua.domain.env.process.DataRelease;

public class EnvOCService {
    public MethodResult<FlightLevels> calculateFlightLevels(DataRelease ddr, OcRetrieveFLQueryParameters params, ClientContext ctx) {
        return MethodResult.success(new FlightLevels());
    }
}
