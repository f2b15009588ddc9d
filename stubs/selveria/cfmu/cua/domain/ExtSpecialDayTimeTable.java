/* Stand-in for the CUA client library (not the real NM code): a plain data holder of the CUA domain. */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

public class ExtSpecialDayTimeTable implements Serializable {
    private ExtendedPeriod timeFrame;
    private ExtSpecialDayPeriod timePattern;

    public ExtendedPeriod getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(ExtendedPeriod timeFrame) {
        this.timeFrame = timeFrame;
    }

    public void setTimePattern(ExtSpecialDayPeriod timePattern) {
        this.timePattern = timePattern;
    }
}
