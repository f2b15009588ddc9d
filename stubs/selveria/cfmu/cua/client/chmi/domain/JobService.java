/* Stand-in for the CUA server (not the real NM code): the job service, on the jobs the server recorded. Only a
   job still RUNNING (see ServerState.runInBackground) can be cancelled or killed. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.JobFilter;

import java.util.ArrayList;
import java.util.List;

public class JobService {
    private final ServerState state;

    public JobService(ServerState state) {
        this.state = state;
    }

    public MethodResult<BooleanStatus> cancelJob(DataRelease ddr, int jobId, DateTime creationTime, ClientContext ctx) {
        return stop(ddr, jobId, creationTime, "cancelled", ctx);
    }

    public MethodResult<BooleanStatus> killJob(DataRelease ddr, int jobId, DateTime creationTime, ClientContext ctx) {
        return stop(ddr, jobId, creationTime, "killed", ctx);
    }

    /** Forgets an ended job and its report. */
    public MethodResult<BooleanStatus> removeJobInfo(DataRelease ddr, int jobId, DateTime creationTime, ClientContext ctx) {
        synchronized (state) {
            Job job = state.job(ddr, jobId, creationTime);
            if (job == null) {
                return MethodResult.failure(unknown(ddr, jobId));
            }
            state.jobs.remove(job);
            state.jobReports.remove(jobId);
            state.log(ctx, ddr, "JOB_REMOVE", "Job " + jobId);
            return MethodResult.success(new BooleanStatus(true, "Job " + jobId + " removed"));
        }
    }

    /** The jobs of every DR that one of the filters selects (no filters: all). */
    public MethodResult<Job[]> viewAllJobs(JobFilter[] filters, ClientContext ctx) {
        return jobs(null, filters);
    }

    public MethodResult<String> viewJobReport(DataRelease ddr, int jobId, DateTime creationTime, ClientContext ctx) {
        synchronized (state) {
            return report(state, state.job(ddr, jobId, creationTime), ddr, jobId);
        }
    }

    /** The jobs of the DR that one of the filters selects (no filters: all). */
    public MethodResult<Job[]> viewJobs(DataRelease ddr, JobFilter[] filters, ClientContext ctx) {
        return ddr == null ? MethodResult.<Job[]>failure("No data release given") : jobs(ddr, filters);
    }

    private MethodResult<Job[]> jobs(DataRelease ddr, JobFilter[] filters) {
        synchronized (state) {
            List<Job> result = new ArrayList<Job>();
            for (Job job : state.jobs) {
                if ((ddr == null || state.drId(ddr).equals(job.getDataRelease().getId())) && selected(job, filters)) {
                    result.add(ServerState.copy(job));
                }
            }
            return MethodResult.success(result.toArray(new Job[0]));
        }
    }

    private static boolean selected(Job job, JobFilter[] filters) {
        if (filters == null || filters.length == 0) {
            return true;
        }
        for (JobFilter filter : filters) {
            if (filter != null && job.getDescription().equals(filter.getJobType())) {
                return true;
            }
        }
        return false;
    }

    private MethodResult<BooleanStatus> stop(DataRelease ddr, int jobId, DateTime creationTime, String how, ClientContext ctx) {
        synchronized (state) {
            Job job = state.job(ddr, jobId, creationTime);
            return job == null ? MethodResult.<BooleanStatus>failure(unknown(ddr, jobId)) : MethodResult.success(state.stop(ctx, job, how));
        }
    }

    /** The report text of a job, read once its work is done (a running job does it now). */
    static MethodResult<String> report(ServerState state, Job job, DataRelease ddr, int jobId) {
        if (job == null) {
            return MethodResult.failure(unknown(ddr, jobId));
        }
        state.finish(job);
        return MethodResult.success(state.jobReports.get(jobId) + "Status: " + job.getStatus() + "\n");
    }

    static String unknown(DataRelease ddr, int jobId) {
        return "No job " + jobId + " on data release " + ddr;
    }
}
