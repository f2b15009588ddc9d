/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain.env.rs;

import selveria.cfmu.cua.domain.VLWeeklyDayTimeTable;
import selveria.cfmu.cua.domain.env.RestrictionType;

public class HSRestrictionState extends HSPTRestrictionState {
    private String operationalGoal;
    private String textualDescription;
    private boolean externallyAvailable;
    private boolean autoDSTChangeEnabled;
    private VLWeeklyDayTimeTable[] applicabilities;
    private boolean airborneOnly;
    private FlowRouting routing;
    private RestrictionType restrictionType;

    public void setOperationalGoal(String operationalGoal) {
        this.operationalGoal = operationalGoal;
    }

    public void setTextualDescription(String textualDescription) {
        this.textualDescription = textualDescription;
    }

    public void setExternallyAvailable(boolean externallyAvailable) {
        this.externallyAvailable = externallyAvailable;
    }

    public void setAutoDSTChangeEnabled(boolean autoDSTChangeEnabled) {
        this.autoDSTChangeEnabled = autoDSTChangeEnabled;
    }

    public void setApplicabilities(VLWeeklyDayTimeTable[] applicabilities) {
        this.applicabilities = applicabilities;
    }

    public void setAirborneOnly(boolean airborneOnly) {
        this.airborneOnly = airborneOnly;
    }

    public void setRouting(FlowRouting routing) {
        this.routing = routing;
    }

    public void setRestrictionType(RestrictionType restrictionType) {
        this.restrictionType = restrictionType;
    }
}
