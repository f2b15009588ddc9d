/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.airspace.iem;

public class AerodromeHeader extends EnvObjectHeader {
    private String iataId;

    public String getIataId() {
        return iataId;
    }

    public void setIataId(String iataId) {
        this.iataId = iataId;
    }
}
