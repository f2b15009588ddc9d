/* Stand-in for the CUA client library (not the real NM code): the data release a call works on; with a
   minor DR id it is the mixed major+minor data release. */
package selveria.cfmu.cua.domain.env.process;

import selveria.cfmu.cua.domain.env.DataReleaseKind;

import java.io.Serializable;
import java.util.Objects;

public class DataRelease implements Serializable {
    private String id;
    private DataReleaseKind kind;
    private String minorId;

    public DataRelease() {
    }

    public DataRelease(String id, DataReleaseKind kind, String minorId) {
        this.id = id;
        this.kind = kind;
        this.minorId = minorId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DataReleaseKind getKind() {
        return kind;
    }

    public String getMinorId() {
        return minorId;
    }

    public boolean equals(Object o) {
        return o instanceof DataRelease && Objects.equals(id, ((DataRelease) o).id)
                && Objects.equals(minorId, ((DataRelease) o).minorId);
    }

    public int hashCode() {
        return Objects.hash(id, minorId);
    }

    public String toString() {
        return minorId == null ? id : id + "/" + minorId;
    }
}
