/* Stand-in for the CUA server (not the real NM code): the restriction service, with its odd methods. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.AerodromeHeader;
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
import selveria.cfmu.cua.domain.env.LocationType;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.common.ExpandResult;
import selveria.cfmu.cua.domain.env.common.GenerateRestrictionResult;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;
import selveria.cfmu.cua.domain.env.rs.AbstractRestrictionState;
import selveria.cfmu.cua.domain.env.rs.AerodromeFlightRuleRestriction;
import selveria.cfmu.cua.domain.env.rs.AerodromeFlightRuleRestrictionState;
import selveria.cfmu.cua.domain.env.rs.CrossingLocationElement;
import selveria.cfmu.cua.domain.env.rs.DependentApplicability;
import selveria.cfmu.cua.domain.env.rs.RestrictionAFFlowCondition;
import selveria.cfmu.cua.domain.env.rs.RsQueryParameters;
import selveria.cfmu.cua.domain.env.rs.TerminalLocationElement;
import selveria.cfmu.cua.domain.env.update.rs.AbstractRestrictionUpdate;

import java.util.ArrayList;
import java.util.List;

public class EnvRestrictionService extends EnvObjectService<AbstractRestriction, AbstractRestrictionUpdate, RestrictionHeader, RsQueryParameters> {
    EnvRestrictionService(ServerState state) {
        super(state, AbstractRestriction.class, "RS", RestrictionHeader::new, RsQueryParameters::getIdPattern,
                (q, h) -> in(q.getFlightPlanProcessings(), h.getFlightPlanProcessing()),
                (h, x) -> h.setFlightPlanProcessing(x.getFlightPlanProcessing()));
    }

    /** Checks the restriction; its point usage is kept as it is. */
    public MethodResult<GenerateRestrictionResult> alignPointUsage(DataRelease ddr, String dmrId, String uid, ClientContext ctx) {
        synchronized (state) {
            AbstractRestriction restriction = find(ddr, uid);
            if (restriction == null) {
                return MethodResult.success(notGenerated(uid));
            }
            GenerateRestrictionResult result = new GenerateRestrictionResult();
            result.setValidationReport(new ValidationReport());
            result.getValidationReport().setErrors(new selveria.cfmu.cua.domain.env.common.ValidationReportItem[0]);
            result.setRestrictions(new RestrictionHeader[] {header(restriction)});
            return MethodResult.success(result);
        }
    }

    /** The applicability of a restriction over the reference period: the parts of it in which every location named
     *  (terminal or crossing) has a state; a false status for an unknown location or when no part is left. */
    public MethodResult<ExpandResult> expand(DataRelease ddr, int airacCycle, Period referencePeriod, DateTime aeroCheckDate,
            LocationType atoPart, TerminalLocationElement[] atoLoc, CrossingLocationElement[] atoCrsLoc,
            ExtSpecialDayTimeTable[] timeTable, DependentApplicability crossRSAfpbFlag, boolean toBeActivated, ClientContext ctx) {
        synchronized (state) {
            if (!state.exists(ddr)) {
                return unknownRelease(ddr);
            }
            List<Period> applicable = List.of(referencePeriod);
            String unknown = null;
            List<EnvObjectHeader> locations = ServerState.headersIn(atoLoc);
            locations.addAll(ServerState.headersIn(atoCrsLoc));
            for (EnvObjectHeader location : locations) {
                EnvObject object = state.find(ddr, location.getUid());
                if (object == null) {
                    unknown = location.getBusinessId();
                    applicable = List.of();
                    break;
                }
                List<Period> narrowed = new ArrayList<Period>();
                for (Period part : applicable) {
                    narrowed.addAll(covered(part, states(object)));
                }
                applicable = narrowed;
            }
            ExpandResult result = new ExpandResult();
            result.setStatus(new BooleanStatus(!applicable.isEmpty(), unknown != null ? "Unknown location " + unknown
                    : atoPart + " at " + locations.size() + " location(s): " + applicable.size() + " period(s)"));
            result.setApplicability(applicable.toArray(new Period[0]));
            return MethodResult.success(result);
        }
    }

    /** Generates the aerodrome flight rule restriction of an aerodrome in the DMR: one state per aerodrome state,
     *  each on the aerodrome. */
    public MethodResult<ValidationReport> generateFromAerodrome(DataRelease ddr, String dmrId, String uid, ClientContext ctx) {
        synchronized (state) {
            EnvObject aerodrome = state.exists(ddr) ? state.find(ddr, uid) : null;
            if (!(aerodrome instanceof Aerodrome)) {
                return MethodResult.success(unknownUid(uid));
            }
            AerodromeFlightRuleRestriction restriction = new AerodromeFlightRuleRestriction();
            restriction.setBid(aerodrome.getBid() + "_AF");
            List<AbstractRestrictionState> states = new ArrayList<AbstractRestrictionState>();
            for (Period period : periods(((Aerodrome) aerodrome).getStates())) {
                AerodromeFlightRuleRestrictionState rs = new AerodromeFlightRuleRestrictionState();
                rs.setPeriod(period);
                rs.setCondition(new RestrictionAFFlowCondition());
                rs.getCondition().setAerodrome((AerodromeHeader) state.header(aerodrome));
                states.add(rs);
            }
            restriction.setStates(states.toArray(new AbstractRestrictionState[0]));
            List<ValidationReportItem> errors = new ArrayList<ValidationReportItem>();
            generate(ddr, dmrId, restriction, true, errors, ctx);
            ValidationReport report = new ValidationReport();
            report.setUid(uid);
            report.setErrors(errors.toArray(new ValidationReportItem[0]));
            return MethodResult.success(report);
        }
    }

    /** The restriction service of the server. */
    static EnvRestrictionService of(ServerState state) {
        for (EnvObjectService<?, ?, ?, ?> service : state.services) {
            if (service instanceof EnvRestrictionService) {
                return (EnvRestrictionService) service;
            }
        }
        throw new IllegalStateException("No restriction service");
    }

    /**
     * Stores a generated restriction in the DMR: created when no restriction has its business id, otherwise
     * (when replacing is asked) the stored one gets the generated states, unless another DMR holds it or it is of
     * another kind (a FATAL error).
     *
     * @return the header of the restriction stored, null when none was
     */
    RestrictionHeader generate(DataRelease ddr, String dmrId, AbstractRestriction generated, boolean replace,
            List<ValidationReportItem> errors, ClientContext ctx) {
        AbstractRestriction stored = null;
        for (EnvObject object : state.view(ddr).values()) {
            if (object instanceof AbstractRestriction && generated.getBid().equals(object.getBid())) {
                stored = (AbstractRestriction) object;
            }
        }
        if (stored == null) {
            return header(find(ddr, create(ddr, dmrId, generated, ctx).getResult().getUid()));
        }
        LockSignature held = state.locks.get(state.drId(ddr) + "/" + stored.getUid());
        if (stored.getClass() != generated.getClass()) {
            errors.add(fatal("Business id " + generated.getBid() + " already used"));
        } else if (held != null && !held.getDmrId().equals(dmrId)) {
            errors.add(fatal(stored.getBid() + " is locked by DMR " + held.getDmrId()));
        } else if (replace) {
            generated.setUid(stored.getUid());
            state.write(ddr, stored.getUid(), ServerState.copy(generated));
            state.locks.put(state.drId(ddr) + "/" + stored.getUid(), lock(ddr, dmrId, generated));
            state.log(ctx, "ENV_UPDATE", generated.getBid());
            return header(generated);
        }
        return null;
    }

    /** The result of a generation from an unknown uid: its FATAL report and no objects. */
    static GenerateRestrictionResult notGenerated(String uid) {
        GenerateRestrictionResult result = new GenerateRestrictionResult();
        result.setValidationReport(unknownUid(uid));
        result.setRestrictions(new RestrictionHeader[0]);
        result.setAirspaces(new AirspaceHeader[0]);
        return result;
    }

    /** The periods of the states of an object, one null period when it has no state. */
    static List<Period> periods(EnvObjectState[] states) {
        List<Period> result = new ArrayList<Period>();
        for (EnvObjectState s : states == null ? new EnvObjectState[0] : states) {
            result.add(s.getPeriod());
        }
        if (result.isEmpty()) {
            result.add(null);
        }
        return result;
    }
}
