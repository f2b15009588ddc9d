/* Stand-in for the CUA client library (not the real NM code): builds periods. */
package selveria.cfmu.cua.domain;

public final class PeriodHelper {
    private PeriodHelper() {
    }

    /** The period [start, end). */
    public static Period createPeriod(DateTime start, DateTime end) {
        Period period = new Period();
        period.setStart(start);
        period.setEnd(end);
        return period;
    }
}
