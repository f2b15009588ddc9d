/* Stand-in for the CUA client library (not the real NM code): a UTC instant in milliseconds. */
package selveria.cfmu.cua.domain;

import java.io.Serializable;
import java.time.Instant;

public class DateTime implements Serializable, Comparable<DateTime> {
    private long time;

    public DateTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public int compareTo(DateTime other) {
        return Long.compare(time, other.time);
    }

    public boolean equals(Object o) {
        return o instanceof DateTime && ((DateTime) o).time == time;
    }

    public int hashCode() {
        return Long.hashCode(time);
    }

    public String toString() {
        return Instant.ofEpochMilli(time).toString();
    }
}
