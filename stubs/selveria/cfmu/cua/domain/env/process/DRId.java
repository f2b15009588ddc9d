/* Stand-in for the CUA client library (not the real NM code): the release id of a data release. */
package selveria.cfmu.cua.domain.env.process;

import selveria.cfmu.cua.domain.DateTime;

import java.io.Serializable;

public class DRId implements Serializable {
    private int releaseSequenceNumber;
    private int airacCycleNumber;
    private DateTime releaseDate;

    public DRId() {
    }

    public DRId(int releaseSequenceNumber, int airacCycleNumber, DateTime releaseDate) {
        this.releaseSequenceNumber = releaseSequenceNumber;
        this.airacCycleNumber = airacCycleNumber;
        this.releaseDate = releaseDate;
    }

    public int getReleaseSequenceNumber() {
        return releaseSequenceNumber;
    }

    public void setReleaseSequenceNumber(int releaseSequenceNumber) {
        this.releaseSequenceNumber = releaseSequenceNumber;
    }

    public int getAiracCycleNumber() {
        return airacCycleNumber;
    }

    public void setAiracCycleNumber(int airacCycleNumber) {
        this.airacCycleNumber = airacCycleNumber;
    }

    public DateTime getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(DateTime releaseDate) {
        this.releaseDate = releaseDate;
    }

    public DRId copy() {
        return new DRId(releaseSequenceNumber, airacCycleNumber,
                releaseDate == null ? null : new DateTime(releaseDate.getTime()));
    }
}
