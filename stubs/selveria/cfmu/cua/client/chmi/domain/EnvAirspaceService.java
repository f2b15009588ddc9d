/* Stand-in for the CUA server (not the real NM code): the airspace service, with its odd methods. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.ExtSpecialDayTimeTable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.RestrictionEnabledType;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.as.AsCompositionQueryParameters;
import selveria.cfmu.cua.domain.env.as.AsGeoLocatedInQueryParameters;
import selveria.cfmu.cua.domain.env.as.AsQueryParameters;
import selveria.cfmu.cua.domain.env.as.FuaRestrictionForRsa;
import selveria.cfmu.cua.domain.env.common.ExpandResult;
import selveria.cfmu.cua.domain.env.common.GenerateRestrictionResult;
import selveria.cfmu.cua.domain.env.common.RestrictionGenerationType;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.rg.RestrictionGroup;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;
import selveria.cfmu.cua.domain.env.rs.AbstractRestrictionState;
import selveria.cfmu.cua.domain.env.rs.FraDctLimitRestriction;
import selveria.cfmu.cua.domain.env.rs.FraDctLimitRestrictionState;
import selveria.cfmu.cua.domain.env.rs.RestrictionDctFlowConditionCrossing;
import selveria.cfmu.cua.domain.env.rs.DependentApplicability;
import selveria.cfmu.cua.domain.env.update.as.AirspaceUpdate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EnvAirspaceService extends EnvObjectService<Airspace, AirspaceUpdate, AirspaceHeader, AsQueryParameters> {
    EnvAirspaceService(ServerState state) {
        super(state, Airspace.class, "AS", AirspaceHeader::new, AsQueryParameters::getIdPattern,
                (q, h) -> q.getAsTypePattern() == null || h.getAirspaceType() != null && in(names(q.getAsTypePattern()), h.getAirspaceType().name()),
                (h, x) -> h.setAirspaceType(x.getAirspaceType() == null ? null
                        : selveria.cfmu.airspace.iem.AirspaceType.valueOf(x.getAirspaceType().name())));
    }

    /** The airspaces that the airspace is part of. */
    public MethodResult<EnvObjectHeader[]> composition(DataRelease ddr, String uid, AsCompositionQueryParameters params, ClientContext ctx) {
        synchronized (state) {
            return find(ddr, uid) == null ? MethodResult.failure("Unknown uid " + uid)
                    : MethodResult.success(users(ddr, uid, Airspace.class).toArray(new EnvObjectHeader[0]));
        }
    }

    /** The objects that the airspace holds. */
    public MethodResult<EnvObjectHeader[]> geoLocatedIn(DataRelease ddr, String uid, AsGeoLocatedInQueryParameters params, ClientContext ctx) {
        synchronized (state) {
            Airspace airspace = find(ddr, uid);
            return airspace == null ? MethodResult.failure("Unknown uid " + uid)
                    : MethodResult.success(ServerState.headersIn(airspace).toArray(new EnvObjectHeader[0]));
        }
    }

    /** The availability of the airspace over the reference period: the parts of it that the airspace's states cover;
     *  a false status when they cover none of it. */
    public MethodResult<ExpandResult> expandEBEFromObject(DataRelease ddr, ExtSpecialDayTimeTable[] eventTimeTable, Airspace object,
            Period referencePeriod, ClientContext ctx) {
        List<Period> available = covered(referencePeriod, object.getStates());
        ExpandResult result = new ExpandResult();
        result.setStatus(new BooleanStatus(!available.isEmpty(), object.getBid()
                + (available.isEmpty() ? " is not available in the period" : " is available " + available.size() + " time(s)")));
        result.setApplicability(available.toArray(new Period[0]));
        return MethodResult.success(result);
    }

    /** Generates the FRA DCT limit restriction crossing the airspace in the DMR: one state per airspace state, each
     *  crossing the airspace; MISSING_ONLY keeps a restriction already generated as it is. */
    public MethodResult<GenerateRestrictionResult> generateRestrictions(DataRelease ddr, String dmrId, String uid,
            RestrictionGenerationType type, ClientContext ctx) {
        synchronized (state) {
            Airspace airspace = find(ddr, uid);
            if (airspace == null) {
                return MethodResult.success(EnvRestrictionService.notGenerated(uid));
            }
            FraDctLimitRestriction restriction = new FraDctLimitRestriction();
            restriction.setBid(airspace.getBid() + "_FRA");
            List<AbstractRestrictionState> states = new ArrayList<AbstractRestrictionState>();
            for (Period period : EnvRestrictionService.periods(airspace.getStates())) {
                FraDctLimitRestrictionState rs = new FraDctLimitRestrictionState();
                rs.setPeriod(period);
                RestrictionDctFlowConditionCrossing crossing = new RestrictionDctFlowConditionCrossing();
                crossing.setAirspaceId(header(airspace));
                rs.setCondition(crossing);
                states.add(rs);
            }
            restriction.setStates(states.toArray(new AbstractRestrictionState[0]));
            List<ValidationReportItem> errors = new ArrayList<ValidationReportItem>();
            RestrictionHeader generated = EnvRestrictionService.of(state).generate(ddr, dmrId, restriction,
                    type != RestrictionGenerationType.MISSING_ONLY, errors, ctx);
            GenerateRestrictionResult result = new GenerateRestrictionResult();
            result.setValidationReport(new ValidationReport());
            result.getValidationReport().setUid(uid);
            result.getValidationReport().setErrors(errors.toArray(new ValidationReportItem[0]));
            result.setRestrictions(generated == null ? new RestrictionHeader[0] : new RestrictionHeader[] {generated});
            result.setAirspaces(generated == null ? new AirspaceHeader[0] : new AirspaceHeader[] {header(airspace)});
            return MethodResult.success(result);
        }
    }

    /** The FUA restrictions of the RSA of that business id: the restrictions that reference it. The first restriction
     *  group holding one of them has it as a child; the others come alone. Each is enabled when it has a state
     *  in force at the date that is not disabled; a restriction is active by default when that state depends on
     *  the RSA crossing, a group when all its children are. */
    public MethodResult<FuaRestrictionForRsa[]> getFuaRestrictionsForRsa(DataRelease ddr, DateTime dateTime, String rsaId, ClientContext ctx) {
        synchronized (state) {
            if (!state.exists(ddr)) {
                return unknownRelease(ddr);
            }
            Map<String, EnvObject> restrictions = new LinkedHashMap<String, EnvObject>();
            for (EnvObject object : state.view(ddr).values()) {
                if (object instanceof Airspace && rsaId.equals(object.getBid())) {
                    for (EnvObjectHeader user : users(ddr, object.getUid(), AbstractRestriction.class)) {
                        restrictions.put(user.getUid(), state.find(ddr, user.getUid()));
                    }
                }
            }
            List<FuaRestrictionForRsa> result = new ArrayList<FuaRestrictionForRsa>();
            Set<String> grouped = new HashSet<String>();
            for (EnvObject group : state.view(ddr).values()) {
                if (group instanceof RestrictionGroup) {
                    List<FuaRestrictionForRsa> children = new ArrayList<FuaRestrictionForRsa>();
                    for (EnvObjectHeader held : ServerState.headersIn(group)) {
                        EnvObject restriction = restrictions.get(held.getUid());
                        if (restriction != null && grouped.add(held.getUid())) {
                            children.add(fua(restriction, dateTime, new FuaRestrictionForRsa[0]));
                        }
                    }
                    if (!children.isEmpty()) {
                        result.add(fua(group, dateTime, children.toArray(new FuaRestrictionForRsa[0])));
                    }
                }
            }
            for (EnvObject restriction : restrictions.values()) {
                if (!grouped.contains(restriction.getUid())) {
                    result.add(fua(restriction, dateTime, new FuaRestrictionForRsa[0]));
                }
            }
            return MethodResult.success(result.toArray(new FuaRestrictionForRsa[0]));
        }
    }

    private static FuaRestrictionForRsa fua(EnvObject object, DateTime dateTime, FuaRestrictionForRsa[] children) {
        EnvObjectState valid = validAt(object, dateTime);
        FuaRestrictionForRsa fua = new FuaRestrictionForRsa();
        fua.setFuaRestrictionOrGroup(object.getBid());
        fua.setEnabled(valid != null && !(valid instanceof AbstractRestrictionState
                && ((AbstractRestrictionState) valid).getEnabled() == RestrictionEnabledType.ENABLED_FALSE));
        if (object instanceof RestrictionGroup) {
            fua.setDefaultActive(Arrays.stream(children).allMatch(c -> !c.isDefaultActiveNull() && c.getDefaultActive()));
        } else if (valid != null) {
            fua.setDefaultActive(((AbstractRestrictionState) valid).getDependentApplicability() == DependentApplicability.CROSSING_RSA);
        }
        fua.setChildren(children);
        return fua;
    }

    private static String[] names(Enum<?>[] values) {
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        return names;
    }
}
