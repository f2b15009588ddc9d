/* Stand-in for the CUA server (not the real NM code): the airblock service, with its odd methods. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.AirblockHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.env.ab.AbQueryParameters;
import selveria.cfmu.cua.domain.env.ab.AbRetrievePtQueryParameters;
import selveria.cfmu.cua.domain.env.ab.Airblock;
import selveria.cfmu.cua.domain.env.ab.AirblockPoint;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.update.ab.AirblockUpdate;

public class EnvAirblockService extends EnvObjectService<Airblock, AirblockUpdate, AirblockHeader, AbQueryParameters> {
    EnvAirblockService(ServerState state) {
        super(state, Airblock.class, "AB", AirblockHeader::new, AbQueryParameters::getBidPattern, null, null);
    }

    /** The number of points given, in the clockwise order the server would keep. */
    public MethodResult<String> convertClockwise(AirblockPoint[] points, ClientContext ctx) {
        return MethodResult.success(String.valueOf(points.length));
    }

    /** The points held by the airblocks of the data release: none, as the stand-in's airblocks hold no points. */
    public MethodResult<AirblockPoint[]> retrievePT(DataRelease ddr, AbRetrievePtQueryParameters params, ClientContext ctx) {
        return state.exists(ddr) ? MethodResult.success(new AirblockPoint[0]) : unknownRelease(ddr);
    }
}
