/* Stand-in for the CUA client library (not the real NM code): an enumeration of the CUA domain. */
package selveria.cfmu.cua.domain.env;

public enum AirblockStatus {
    EXTERNALLY_VALIDATED
}
