/* Stand-in for the CUA client library (not the real NM code): the identity and status of a data release. */
package selveria.cfmu.cua.domain.env.process;

import selveria.cfmu.cua.domain.env.DataReleaseType;

import java.io.Serializable;

public class DRSignature implements Serializable {
    private String drId;
    private DRId releaseId;
    private DataReleaseType releaseStatus;

    public DRSignature(String drId, DRId releaseId, DataReleaseType releaseStatus) {
        this.drId = drId;
        this.releaseId = releaseId;
        this.releaseStatus = releaseStatus;
    }

    /** The id of the data release (DataRelease.getId()). */
    public String getDrId() {
        return drId;
    }

    public DRId getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(DRId releaseId) {
        this.releaseId = releaseId;
    }

    public DataReleaseType getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(DataReleaseType releaseStatus) {
        this.releaseStatus = releaseStatus;
    }
}
