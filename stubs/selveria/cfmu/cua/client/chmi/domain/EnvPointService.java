/* Stand-in for the CUA server (not the real NM code): the point service, which also queries by position. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.PointHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.pt.Point;
import selveria.cfmu.cua.domain.env.pt.PointState;
import selveria.cfmu.cua.domain.env.pt.PtQueryParameters;
import selveria.cfmu.cua.domain.env.update.pt.PointUpdate;

import java.util.Arrays;

public class EnvPointService extends EnvObjectService<Point, PointUpdate, PointHeader, PtQueryParameters> {
    EnvPointService(ServerState state) {
        super(state, Point.class, "PT", PointHeader::new, PtQueryParameters::getBidPattern,
                (q, h) -> in(q.getPtTypes(), h.getPointType()), (h, x) -> h.setPointType(x.getPointType()));
    }

    /** With a position: only the points at that position in a state within the reference period. */
    @Override
    public MethodResult<PointHeader[]> query(DataRelease ddr, PtQueryParameters params, ClientContext ctx) {
        synchronized (state) {
            MethodResult<PointHeader[]> all = super.query(ddr, params, ctx);
            if (params.getPosition() == null || all.getResult() == null) {
                return all;
            }
            return MethodResult.success(Arrays.stream(all.getResult()).filter(h -> at(find(ddr, h.getUid()), params))
                    .toArray(PointHeader[]::new));
        }
    }

    private static boolean at(Point point, PtQueryParameters params) {
        for (PointState s : point.getStates() == null ? new PointState[0] : point.getStates()) {
            if (params.getPosition().equals(s.getPosition())
                    && (params.getReferencePeriod() == null || params.getReferencePeriod().overlaps(s.getPeriod()))) {
                return true;
            }
        }
        return false;
    }
}
