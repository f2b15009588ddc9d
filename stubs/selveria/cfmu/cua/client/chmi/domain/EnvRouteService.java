/* Stand-in for the CUA server (not the real NM code): the route service, with its odd methods. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.rt.CdrExpandResult;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RouteState;
import selveria.cfmu.cua.domain.env.rt.RouteTrackPortion;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.rt.VerticalLimitPortion;
import selveria.cfmu.cua.domain.env.update.rt.RouteUpdate;

import java.util.ArrayList;
import java.util.List;

public class EnvRouteService extends EnvObjectService<Route, RouteUpdate, RouteHeader, RtQueryParameters> {
    EnvRouteService(ServerState state) {
        super(state, Route.class, "RT", RouteHeader::new, RtQueryParameters::getBusinessIdPattern,
                (q, h) -> in(q.getRouteTypes(), h.getRouteType()), (h, x) -> h.setRouteType(x.getRouteType()));
    }

    /** Removes the route's states within the period. */
    public MethodResult<BooleanStatus> deleteDailyActivation(DataRelease ddr, String uid, Period period, ClientContext ctx) {
        synchronized (state) {
            Route route = find(ddr, uid);
            if (route == null) {
                return MethodResult.success(new BooleanStatus(false, "Unknown uid " + uid));
            }
            Route changed = ServerState.copy(route);
            List<RouteState> kept = new ArrayList<RouteState>();
            for (RouteState s : changed.getStates() == null ? new RouteState[0] : changed.getStates()) {
                if (!period.overlaps(s.getPeriod())) {
                    kept.add(s);
                }
            }
            changed.setStates(kept.toArray(new RouteState[0]));
            state.write(ddr, uid, changed);
            return MethodResult.success(new BooleanStatus(true, null));
        }
    }

    public MethodResult<CdrExpandResult> expandAsDailyPeriod(DataRelease ddr, RouteTrackPortion portion, VerticalLimitPortion[] limits,
            EnvObjectHeader ref, Period period, ClientContext ctx) {
        return MethodResult.success(new CdrExpandResult());
    }

    public MethodResult<CdrExpandResult> expandAsWeeklyPeriod(DataRelease ddr, RouteTrackPortion portion, VerticalLimitPortion[] limits,
            EnvObjectHeader ref, Period period, ClientContext ctx) {
        return MethodResult.success(new CdrExpandResult());
    }

    /** The route with its portions. */
    public MethodResult<EnvObject> expandRtPortionsInfo(DataRelease ddr, EnvObjectHeader ref, Period period, ClientContext ctx) {
        return MethodResult.<EnvObject>success(retrieve(ddr, ref.getUid(), ctx).getResult());
    }

    /** The route with only its states within the period. */
    public MethodResult<Route> retrieveDailyActivation(DataRelease ddr, String uid, Period period, boolean objectIsRead, ClientContext ctx) {
        synchronized (state) {
            Route route = find(ddr, uid);
            if (route == null) {
                return MethodResult.failure("Unknown uid " + uid);
            }
            Route result = ServerState.copy(route);
            List<RouteState> within = new ArrayList<RouteState>();
            for (RouteState s : result.getStates() == null ? new RouteState[0] : result.getStates()) {
                if (period.overlaps(s.getPeriod())) {
                    within.add(s);
                }
            }
            result.setStates(within.toArray(new RouteState[0]));
            return MethodResult.success(result);
        }
    }
}
