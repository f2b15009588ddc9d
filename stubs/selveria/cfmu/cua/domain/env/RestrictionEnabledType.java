/* Stand-in for the CUA client library (not the real NM code): an enumeration of the CUA domain. */
package selveria.cfmu.cua.domain.env;

public enum RestrictionEnabledType {
    ENABLED_TRUE, ENABLED_FALSE
}
