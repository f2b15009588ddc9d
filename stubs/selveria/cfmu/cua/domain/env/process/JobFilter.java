/* Stand-in for the CUA client library (not the real NM code): selects the jobs of one kind, by their description. */
package selveria.cfmu.cua.domain.env.process;

import java.io.Serializable;

public class JobFilter implements Serializable {
    private String jobType;

    public JobFilter() {
    }

    public JobFilter(String jobType) {
        this.jobType = jobType;
    }

    public String getJobType() {
        return jobType;
    }

}
