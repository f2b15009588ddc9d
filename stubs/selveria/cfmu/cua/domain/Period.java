/* Stand-in for the CUA client library (not the real NM code): a period [start, end). */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

public class Period implements Serializable {
    private DateTime start;
    private DateTime end;

    public DateTime getStart() {
        return start;
    }

    public void setStart(DateTime start) {
        this.start = start;
    }

    public DateTime getEnd() {
        return end;
    }

    public void setEnd(DateTime end) {
        this.end = end;
    }

    /** True when both periods overlap; a null bound is open. */
    public boolean overlaps(Period other) {
        return other == null
                || ((end == null || other.start == null || other.start.getTime() < end.getTime())
                && (start == null || other.end == null || start.getTime() < other.end.getTime()));
    }
}
