package selveria.cfmu.chmi.util;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;

/**
 * Builds periods.
 */
public final class PeriodHelper {

    private PeriodHelper() {
        // static class
    }

    /**
     * @param start the start, in milliseconds since 1970
     * @param end the end, in milliseconds since 1970
     * @return the period [start, end)
     */
    public static Period createPeriod(final long start, final long end) {
        return createPeriod(DateHelper.createDateTime(start), DateHelper.createDateTime(end));
    }

    /**
     * @return the period [start, end)
     */
    public static Period createPeriod(final DateTime start, final DateTime end) {
        final Period period = new Period();
        period.setStart(start);
        period.setEnd(end);
        return period;
    }
}
