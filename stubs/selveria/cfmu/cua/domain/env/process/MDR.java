/* Stand-in for the CUA client library (not the real NM code): a major data release. */
package selveria.cfmu.cua.domain.env.process;

import selveria.cfmu.cua.domain.env.DataReleaseType;

import java.io.Serializable;

public class MDR implements Serializable {
    private String drId;
    private DRId releaseId;
    private String note;
    private DataReleaseType releaseStatus;

    public MDR() {
    }

    public MDR(String drId, DRId releaseId, DataReleaseType releaseStatus) {
        this.drId = drId;
        this.releaseId = releaseId;
        this.releaseStatus = releaseStatus;
    }

    /** The id of the data release (DataRelease.getId()). */
    public String getDrId() {
        return drId;
    }

    public void setDrId(String drId) {
        this.drId = drId;
    }

    public DRId getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(DRId releaseId) {
        this.releaseId = releaseId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public DataReleaseType getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(DataReleaseType releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public MDR copy() {
        MDR copy = new MDR(drId, releaseId == null ? null : releaseId.copy(), releaseStatus);
        copy.note = note;
        return copy;
    }
}
