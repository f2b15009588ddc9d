/* Stand-in for the CUA client library (not the real NM code): a major data release. */
package selveria.cfmu.cua.domain.env.process;

import selveria.cfmu.cua.domain.env.DataReleaseType;

public class MDR extends DRSignature {
    private String note;

    public MDR(String drId, DRId releaseId, DataReleaseType releaseStatus) {
        super(drId, releaseId, releaseStatus);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public MDR copy() {
        MDR copy = new MDR(getDrId(), getReleaseId() == null ? null : getReleaseId().copy(), getReleaseStatus());
        copy.note = note;
        return copy;
    }
}
