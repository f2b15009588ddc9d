/* Stand-in for the CUA server (not the real NM code): the restriction service, with its odd methods. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.ExtSpecialDayTimeTable;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.BooleanStatus;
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

    /** The applicability of a restriction over the reference period. */
    public MethodResult<ExpandResult> expand(DataRelease ddr, int airacCycle, Period referencePeriod, DateTime aeroCheckDate,
            LocationType atoPart, TerminalLocationElement[] atoLoc, CrossingLocationElement[] atoCrsLoc,
            ExtSpecialDayTimeTable[] timeTable, DependentApplicability crossRSAfpbFlag, boolean toBeActivated, ClientContext ctx) {
        ExpandResult result = new ExpandResult();
        result.setStatus(new BooleanStatus(true, "AIRAC " + airacCycle));
        result.setApplicability(new Period[] {referencePeriod});
        return MethodResult.success(result);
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
