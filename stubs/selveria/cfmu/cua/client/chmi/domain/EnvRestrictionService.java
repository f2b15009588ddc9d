/* Stand-in for the CUA server (not the real NM code): the restriction service, with its odd methods. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.ExtSpecialDayTimeTable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.LocationType;
import selveria.cfmu.cua.domain.env.ad.Aerodrome;
import selveria.cfmu.cua.domain.env.common.ExpandResult;
import selveria.cfmu.cua.domain.env.common.GenerateRestrictionResult;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.rs.AbstractRestriction;
import selveria.cfmu.cua.domain.env.rs.CrossingLocationElement;
import selveria.cfmu.cua.domain.env.rs.DependentApplicability;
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
                return MethodResult.failure("Unknown uid " + uid);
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

    /** Refuses an unknown aerodrome. */
    public MethodResult<ValidationReport> generateFromAerodrome(DataRelease ddr, String dmrId, String uid, ClientContext ctx) {
        synchronized (state) {
            ValidationReport report = new ValidationReport();
            report.setErrors(new selveria.cfmu.cua.domain.env.common.ValidationReportItem[0]);
            return state.find(ddr, uid) instanceof Aerodrome ? MethodResult.success(report) : MethodResult.failure("Unknown aerodrome " + uid);
        }
    }
}
