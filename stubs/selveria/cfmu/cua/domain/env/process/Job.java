/* Stand-in for the CUA client library (not the real NM code): a server job on a data release; a job the server refused to
   start has a false creation status and no id. */
package selveria.cfmu.cua.domain.env.process;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;

import java.io.Serializable;

public class Job implements Serializable {
    private int jobId;
    private String description;
    private DataRelease dataRelease;
    private DateTime creationTime;
    private String status;
    private BooleanStatus creationStatus;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    /** The kind of job, e.g. "Export DR" or an env validation instance. */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DataRelease getDataRelease() {
        return dataRelease;
    }

    public void setDataRelease(DataRelease dataRelease) {
        this.dataRelease = dataRelease;
    }

    public DateTime getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DateTime creationTime) {
        this.creationTime = creationTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BooleanStatus getCreationStatus() {
        return creationStatus;
    }

    public void setCreationStatus(BooleanStatus creationStatus) {
        this.creationStatus = creationStatus;
    }
}
