/* Stand-in for the CUA client library (not the real NM code): the status of a data release in its life cycle. */
package selveria.cfmu.cua.domain.env;

public enum DataReleaseType {
    PREPARATION, PREOPS, OPS, ARCHIVED
}
