/* Stand-in for the CUA server (not the real NM code): the route service, with its odd methods. The activations of a
   route are its states, each with its complete track; those of a NAT track (OTS) are the OtsRouteInfos of its states,
   each a track for one NAT signal period. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.RouteHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.rt.CdrExpandResult;
import selveria.cfmu.cua.domain.env.rt.OtsRoute;
import selveria.cfmu.cua.domain.env.rt.OtsRouteInfo;
import selveria.cfmu.cua.domain.env.rt.OtsRouteState;
import selveria.cfmu.cua.domain.env.rt.Route;
import selveria.cfmu.cua.domain.env.rt.RoutePointRef;
import selveria.cfmu.cua.domain.env.rt.RouteState;
import selveria.cfmu.cua.domain.env.rt.RouteTrackPortion;
import selveria.cfmu.cua.domain.env.rt.RtQueryParameters;
import selveria.cfmu.cua.domain.env.rt.VerticalLimitPortion;
import selveria.cfmu.cua.domain.env.update.rt.RouteUpdate;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EnvRouteService extends EnvObjectService<Route, RouteUpdate, RouteHeader, RtQueryParameters> {
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The first Monday 00:00 UTC after the epoch, where weeks start. */
    private static final long MONDAY = 4 * DAY;

    EnvRouteService(ServerState state) {
        super(state, Route.class, "RT", RouteHeader::new, RtQueryParameters::getBusinessIdPattern,
                (q, h) -> in(q.getRouteTypes(), h.getRouteType()), (h, x) -> h.setRouteType(x.getRouteType()));
    }

    /** A NAT track's uid is its business id, a colon and a number (OtsCreateTask takes its business id from it). */
    @Override
    protected String newUid(DataRelease ddr, Route object) {
        if (object instanceof OtsRoute) {
            object.setUid(null);
            return object.getBid() + ":" + super.newUid(ddr, object);
        }
        return super.newUid(ddr, object);
    }

    /** Removes the route's activations within the period; refused when there are none. */
    public MethodResult<BooleanStatus> deleteDailyActivation(DataRelease ddr, String uid, Period period, ClientContext ctx) {
        synchronized (state) {
            Route route = find(ddr, uid);
            if (route == null) {
                return MethodResult.success(new BooleanStatus(false, "Unknown uid " + uid));
            }
            Route changed = ServerState.copy(route);
            List<RouteState> kept = new ArrayList<RouteState>();
            int removed = 0;
            for (RouteState s : changed.getStates() == null ? new RouteState[0] : changed.getStates()) {
                if (s instanceof OtsRouteState && ((OtsRouteState) s).getOtsRouteInfo() != null) {
                    OtsRouteInfo[] infos = ((OtsRouteState) s).getOtsRouteInfo();
                    ((OtsRouteState) s).setOtsRouteInfo(Arrays.stream(infos)
                            .filter(i -> !period.overlaps(i.getCdrApplicabilityPeriod())).toArray(OtsRouteInfo[]::new));
                    removed += infos.length - ((OtsRouteState) s).getOtsRouteInfo().length;
                    kept.add(s);
                } else if (!period.overlaps(s.getPeriod())) {
                    kept.add(s);
                } else {
                    removed++;
                }
            }
            if (removed == 0) {
                return MethodResult.success(new BooleanStatus(false, "No daily activation of " + route.getBid() + " in the period"));
            }
            changed.setStates(kept.toArray(new RouteState[0]));
            state.write(ddr, uid, changed);
            state.log(ctx, "ENV_UPDATE", route.getBid());
            return MethodResult.success(new BooleanStatus(true, null));
        }
    }

    /** The parts of the period where the route holds the portion, cut at each UTC midnight. */
    public MethodResult<CdrExpandResult> expandAsDailyPeriod(DataRelease ddr, RouteTrackPortion portion, VerticalLimitPortion[] limits,
            EnvObjectHeader ref, Period period, ClientContext ctx) {
        return expand(ddr, portion, ref, period, DAY, 0);
    }

    /** The parts of the period where the route holds the portion, cut at each Monday 00:00 UTC. */
    public MethodResult<CdrExpandResult> expandAsWeeklyPeriod(DataRelease ddr, RouteTrackPortion portion, VerticalLimitPortion[] limits,
            EnvObjectHeader ref, Period period, ClientContext ctx) {
        return expand(ddr, portion, ref, period, 7 * DAY, MONDAY);
    }

    /** The route with its states within the period, each with the portions of its tracks and their availability in the period. */
    public MethodResult<EnvObject> expandRtPortionsInfo(DataRelease ddr, EnvObjectHeader ref, Period period, ClientContext ctx) {
        synchronized (state) {
            Route route = find(ddr, ref.getUid());
            if (route == null) {
                return MethodResult.failure("Unknown uid " + ref.getUid());
            }
            Route result = ServerState.copy(route);
            List<RouteState> within = new ArrayList<RouteState>();
            for (RouteState s : result.getStates() == null ? new RouteState[0] : result.getStates()) {
                if (period.overlaps(s.getPeriod())) {
                    Map<String, RouteTrackPortion> portions = new LinkedHashMap<String, RouteTrackPortion>();
                    for (Map.Entry<Period, RoutePointRef[]> entry : tracks(s)) {
                        RoutePointRef[] track = entry.getValue();
                        for (int i = 0; i + 1 < track.length; i++) {
                            RouteTrackPortion portion = new RouteTrackPortion();
                            portion.setFrom(track[i].getUid());
                            portion.setTo(track[i + 1].getUid());
                            portion.setAvailability(merged(activations(route, portion, period)).toArray(new Period[0]));
                            portions.putIfAbsent(portion.getFrom().getUid() + "-" + portion.getTo().getUid(), portion);
                        }
                    }
                    s.setTrackPortions(portions.values().toArray(new RouteTrackPortion[0]));
                    within.add(s);
                }
            }
            result.setStates(within.toArray(new RouteState[0]));
            return MethodResult.<EnvObject>success(result);
        }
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

    private MethodResult<CdrExpandResult> expand(DataRelease ddr, RouteTrackPortion portion, EnvObjectHeader ref, Period period,
            long unit, long offset) {
        synchronized (state) {
            Route route = find(ddr, ref.getUid());
            if (route == null) {
                return MethodResult.failure("Unknown uid " + ref.getUid());
            }
            List<Period> cut = new ArrayList<Period>();
            for (Period p : merged(activations(route, portion, period))) {
                long start = p.getStart().getTime();
                for (long b = Math.floorDiv(start - offset, unit) * unit + offset + unit; b < p.getEnd().getTime(); b += unit) {
                    cut.add(period(start, b));
                    start = b;
                }
                cut.add(period(start, p.getEnd().getTime()));
            }
            CdrExpandResult result = new CdrExpandResult();
            result.setAvailability(cut.toArray(new Period[0]));
            return MethodResult.success(result);
        }
    }

    /** The tracks of a state by the period of their activation: its complete track, or the tracks of its OTS infos. */
    private static List<Map.Entry<Period, RoutePointRef[]>> tracks(RouteState s) {
        List<Map.Entry<Period, RoutePointRef[]>> result = new ArrayList<Map.Entry<Period, RoutePointRef[]>>();
        if (s instanceof OtsRouteState) {
            for (OtsRouteInfo info : ((OtsRouteState) s).getOtsRouteInfo() == null ? new OtsRouteInfo[0] : ((OtsRouteState) s).getOtsRouteInfo()) {
                result.add(new SimpleEntry<Period, RoutePointRef[]>(clip(info.getCdrApplicabilityPeriod(), s.getPeriod()),
                        info.getCompleteRouteTrack() == null ? new RoutePointRef[0] : info.getCompleteRouteTrack()));
            }
        } else {
            result.add(new SimpleEntry<Period, RoutePointRef[]>(s.getPeriod(),
                    s.getCompleteTrack() == null ? new RoutePointRef[0] : s.getCompleteTrack()));
        }
        return result;
    }

    /** The parts of the period where one of the route's tracks goes from the portion's first point straight to its second. */
    private static List<Period> activations(Route route, RouteTrackPortion portion, Period period) {
        List<Period> result = new ArrayList<Period>();
        for (RouteState s : route.getStates() == null ? new RouteState[0] : route.getStates()) {
            for (Map.Entry<Period, RoutePointRef[]> track : tracks(s)) {
                RoutePointRef[] points = track.getValue();
                for (int i = 0; i + 1 < points.length; i++) {
                    if (same(points[i].getUid(), portion.getFrom()) && same(points[i + 1].getUid(), portion.getTo())
                            && period.overlaps(track.getKey())) {
                        result.add(clip(period, track.getKey()));
                        break;
                    }
                }
            }
        }
        return result;
    }

    /** The union of the periods, in order, overlapping or adjacent ones joined. */
    private static List<Period> merged(List<Period> periods) {
        List<Period> result = new ArrayList<Period>();
        periods.sort(Comparator.comparing(Period::getStart));
        for (Period p : periods) {
            Period last = result.isEmpty() ? null : result.get(result.size() - 1);
            if (last != null && p.getStart().compareTo(last.getEnd()) <= 0) {
                last.setEnd(p.getEnd().compareTo(last.getEnd()) > 0 ? p.getEnd() : last.getEnd());
            } else {
                result.add(period(p.getStart().getTime(), p.getEnd().getTime()));
            }
        }
        return result;
    }

    /** The common part of two overlapping periods, where a null period or bound is open. */
    private static Period clip(Period a, Period b) {
        if (a == null || b == null) {
            return a == null ? b : a;
        }
        Period result = new Period();
        result.setStart(a.getStart() == null || b.getStart() != null && b.getStart().compareTo(a.getStart()) > 0 ? b.getStart() : a.getStart());
        result.setEnd(a.getEnd() == null || b.getEnd() != null && b.getEnd().compareTo(a.getEnd()) < 0 ? b.getEnd() : a.getEnd());
        return result;
    }

    private static boolean same(EnvObjectHeader a, EnvObjectHeader b) {
        return a != null && b != null && a.getUid() != null && a.getUid().equals(b.getUid());
    }

    private static Period period(long start, long end) {
        Period p = new Period();
        p.setStart(new DateTime(start));
        p.setEnd(new DateTime(end));
        return p;
    }
}
