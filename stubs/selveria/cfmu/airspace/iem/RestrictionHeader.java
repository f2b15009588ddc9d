/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.airspace.iem;

public class RestrictionHeader extends EnvObjectHeader {
    private FlightPlanProcessing flightPlanProcessing;

    public FlightPlanProcessing getFlightPlanProcessing() {
        return flightPlanProcessing;
    }

    public void setFlightPlanProcessing(FlightPlanProcessing flightPlanProcessing) {
        this.flightPlanProcessing = flightPlanProcessing;
    }
}
