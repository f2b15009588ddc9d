/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.common;

import java.io.Serializable;
import selveria.cfmu.airspace.iem.RestrictionHeader;
import selveria.cfmu.airspace.iem.AirspaceHeader;

public class GenerateRestrictionResult implements Serializable {
    private AirspaceHeader[] airspaces;
    private ValidationReport validationReport;
    private RestrictionHeader[] restrictions;

    public ValidationReport getValidationReport() {
        return validationReport;
    }

    public void setValidationReport(ValidationReport validationReport) {
        this.validationReport = validationReport;
    }

    public RestrictionHeader[] getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(RestrictionHeader[] restrictions) {
        this.restrictions = restrictions;
    }

    public AirspaceHeader[] getAirspaces() {
        return airspaces;
    }

    public void setAirspaces(AirspaceHeader[] airspaces) {
        this.airspaces = airspaces;
    }
}
