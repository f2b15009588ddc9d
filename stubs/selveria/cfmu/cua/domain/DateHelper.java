/* Stand-in for the CUA client library (not the real NM code): DateTime factories and bounds. */
package selveria.cfmu.cua.domain;

public final class DateHelper {
    public static final DateTime EPOCH = new DateTime(0L);
    /** The open end of a validity: 31 Dec 9999. */
    public static final DateTime ETERNITY = new DateTime(253402214400000L);

    private DateHelper() {
    }

    public static DateTime createDateTime(long time) {
        return new DateTime(time);
    }

    public static DateTime createDateTime() {
        return new DateTime(System.currentTimeMillis());
    }
}
