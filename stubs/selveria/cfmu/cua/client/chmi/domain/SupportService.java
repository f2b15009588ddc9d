/* Stand-in for the CUA server (not the real NM code): the support service: env validation jobs (a business id
   check and the daylight-saving time switch, run in the background), locks, propagation queue, report and
   validation lists, and every data release. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.process.DRs;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.EnvValidationJobSpec;
import selveria.cfmu.cua.domain.env.process.EnvValidationMode;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.ListEntry;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.env.process.MDR;
import selveria.cfmu.cua.domain.env.process.MiDRSignature;
import selveria.cfmu.cua.domain.env.process.PRV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SupportService {
    static final String BID_CHECK = "BusinessIdCheck";
    /** The env validation services (their instances), which are also the descriptions of their jobs. */
    static final List<String> SERVICES = List.of(BID_CHECK, "ActivateDST", "DeactivateDST", "ValidateActivateDST",
            "ValidateDeactivateDST");

    private final ServerState state;

    public SupportService(ServerState state) {
        this.state = state;
    }

    public MethodResult<BooleanStatus> cancelEnvVal(DataRelease ddr, int jobId, DateTime creationTime, ClientContext ctx) {
        synchronized (state) {
            Job job = envValJob(ddr, jobId, creationTime);
            return job == null ? MethodResult.<BooleanStatus>failure(JobService.unknown(ddr, jobId))
                    : MethodResult.success(state.stop(ctx, job, "cancelled"));
        }
    }

    /** Starts an env validation service on the DR, as a job run in the background (see validate); a switch of
     *  daylight-saving time to the state it already has is refused. */
    public MethodResult<Job> initiateEnvVal(DataRelease ddr, String instance, EnvValidationMode mode, ClientContext ctx) {
        synchronized (state) {
            if (ddr == null || !state.objects.containsKey(state.drId(ddr))) {
                return MethodResult.failure("Unknown data release " + ddr);
            }
            if (!SERVICES.contains(instance) || mode == null) {
                return MethodResult.success(ServerState.refused(instance, "Unknown env validation service or mode: " + instance
                        + " " + mode));
            }
            boolean activate = !instance.contains("Deactivate");
            if (!instance.equals(BID_CHECK) && !instance.startsWith("Validate") && state.dstActive.contains(state.drId(ddr)) == activate) {
                return MethodResult.success(ServerState.refused(instance, "DST is already " + (activate ? "active" : "inactive")
                        + " in " + state.drId(ddr)));
            }
            Job job = state.startJob(ctx, ddr, instance);
            String user = ServerState.user(ctx);
            state.runInBackground(job, () -> validate(job, mode, user));
            return MethodResult.success(ServerState.copy(job));
        }
    }

    /** The work of an env validation job: BusinessIdCheck puts its findings in the validation list; the DST services
     *  switch daylight-saving time in the DR, or only check that the switch can be made. */
    private void validate(Job job, EnvValidationMode mode, String user) {
        String id = job.getDataRelease().getId();
        String instance = job.getDescription();
        if (!state.objects.containsKey(id)) {
            state.fail(job, id + " no longer exists");
            return;
        }
        List<EnvObject> objects = new ArrayList<EnvObject>(state.objects.get(id).values());
        if (instance.equals(BID_CHECK)) {
            for (EnvObject[] pair : ReleaseService.sameBid(objects)) {
                String message = "Business id " + pair[0].getBid() + " already used by " + pair[1].getUid();
                state.fail(job, pair[0].getUid() + ": " + message);
                LockSignature lock = state.locks.get(id + "/" + pair[0].getUid());
                ReleaseService.add(state, state.validationList, id, ReleaseService.entry(user,
                        lock == null ? "" : lock.getDmrId(), pair[0], pair[1], message));
            }
            state.report(job, objects.size() + " object(s) checked in " + mode + " mode");
            return;
        }
        boolean activate = !instance.contains("Deactivate");
        String situation = "DST is " + (state.dstActive.contains(id) ? "active" : "inactive") + " in " + id;
        if (state.dstActive.contains(id) == activate) {
            state.fail(job, situation + ": it cannot be " + (activate ? "activated" : "deactivated"));
        } else if (instance.startsWith("Validate")) {
            state.report(job, situation + ": it can be switched for " + objects.size() + " object(s)");
        } else {
            if (activate) {
                state.dstActive.add(id);
            } else {
                state.dstActive.remove(id);
            }
            state.report(job, "DST " + (activate ? "activated" : "deactivated") + " in " + id + " for " + objects.size()
                    + " object(s)");
        }
    }

    public MethodResult<BooleanStatus> removeEnvValJobInfo(DataRelease ddr, int jobId, DateTime creationTime, ClientContext ctx) {
        synchronized (state) {
            Job job = envValJob(ddr, jobId, creationTime);
            if (job == null) {
                return MethodResult.failure(JobService.unknown(ddr, jobId));
            }
            state.jobs.remove(job);
            state.jobReports.remove(jobId);
            state.log(ctx, ddr, "JOB_REMOVE", "Job " + jobId);
            return MethodResult.success(new BooleanStatus(true, "Job " + jobId + " removed"));
        }
    }

    public MethodResult<BooleanStatus> removeReportListEntry(DataRelease ddr, String entryId, ClientContext ctx) {
        return removeEntry(state.reportList, ddr, entryId, ctx);
    }

    public MethodResult<BooleanStatus> removeValListEntry(DataRelease ddr, String entryId, ClientContext ctx) {
        return removeEntry(state.validationList, ddr, entryId, ctx);
    }

    /** Releases the lock on an object of the DR, named by its uid (or business id). */
    public MethodResult<BooleanStatus> unlock(DataRelease ddr, String lockId, ClientContext ctx) {
        synchronized (state) {
            for (Map.Entry<String, LockSignature> e : state.locks.entrySet()) {
                LockSignature lock = e.getValue();
                if (lock.getDrId().equals(state.drId(ddr)) && (lockId.equals(lock.getUid()) || lockId.equals(lock.getBid()))) {
                    state.locks.remove(e.getKey());
                    state.log(ctx, ddr, "LOCK_REMOVE", lock.getBid() + " of DMR " + lock.getDmrId());
                    return MethodResult.success(new BooleanStatus(true, lockId + " unlocked"));
                }
            }
            return MethodResult.success(new BooleanStatus(false, "No lock " + lockId + " in " + state.drId(ddr)));
        }
    }

    public MethodResult<Job[]> viewEnvValJobs(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            List<Job> result = new ArrayList<Job>();
            for (Job job : state.jobs) {
                if (job.getDataRelease().getId().equals(state.drId(ddr)) && SERVICES.contains(job.getDescription())) {
                    result.add(ServerState.copy(job));
                }
            }
            return MethodResult.success(result.toArray(new Job[0]));
        }
    }

    public MethodResult<String> viewEnvValOutput(DataRelease ddr, int jobId, DateTime creationTime, ClientContext ctx) {
        synchronized (state) {
            return JobService.report(state, envValJob(ddr, jobId, creationTime), ddr, jobId);
        }
    }

    public MethodResult<EnvValidationJobSpec[]> viewEnvValServices(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (ddr == null || !state.objects.containsKey(state.drId(ddr))) {
                return MethodResult.failure("Unknown data release " + ddr);
            }
            List<EnvValidationJobSpec> result = new ArrayList<EnvValidationJobSpec>();
            for (String instance : SERVICES) {
                result.add(new EnvValidationJobSpec(instance));
            }
            return MethodResult.success(result.toArray(new EnvValidationJobSpec[0]));
        }
    }

    public MethodResult<LockSignature[]> viewLocks(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            List<LockSignature> result = new ArrayList<LockSignature>();
            for (LockSignature lock : state.locks.values()) {
                if (lock.getDrId().equals(state.drId(ddr))) {
                    result.add(ServerState.copy(lock));
                }
            }
            return MethodResult.success(result.toArray(new LockSignature[0]));
        }
    }

    /** The open minor DRs of the DR with the objects written through each, waiting to be committed. */
    public MethodResult<MiDRSignature[]> viewPropagation(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            List<MiDRSignature> result = new ArrayList<MiDRSignature>();
            for (MinorRelease minor : state.minors.values()) {
                if (minor.major.getId().equals(state.drId(ddr))) {
                    result.add(new MiDRSignature(minor.id, ReleaseService.liveUpdates(state, minor)));
                }
            }
            return MethodResult.success(result.toArray(new MiDRSignature[0]));
        }
    }

    /** The report list entries of the DR by operator and DMR (SQL-LIKE patterns) and object types (none: all). */
    public MethodResult<ListEntry[]> viewReportList(DataRelease ddr, String operatorId, EnvObjectType[] affected,
            EnvObjectType[] causing, String dmrId, ClientContext ctx) {
        return entries(state.reportList, ddr, operatorId, affected, causing, dmrId);
    }

    /** The validation list entries of the DR, selected as viewReportList does. */
    public MethodResult<ListEntry[]> viewValList(DataRelease ddr, String operatorId, EnvObjectType[] affected,
            EnvObjectType[] causing, String dmrId, ClientContext ctx) {
        return entries(state.validationList, ddr, operatorId, affected, causing, dmrId);
    }

    /** Every MDR and PRV. */
    public MethodResult<DRs> retrieveAllDataReleases(ClientContext ctx) {
        synchronized (state) {
            List<MDR> mdrs = new ArrayList<MDR>();
            for (MDR mdr : state.mdrs.values()) {
                mdrs.add(mdr.copy());
            }
            List<PRV> prvs = new ArrayList<PRV>();
            for (PRV prv : state.prvs.values()) {
                prvs.add(ServerState.copy(prv));
            }
            return MethodResult.success(new DRs(mdrs.toArray(new MDR[0]), prvs.toArray(new PRV[0])));
        }
    }

    private Job envValJob(DataRelease ddr, int jobId, DateTime creationTime) {
        Job job = state.job(ddr, jobId, creationTime);
        return job != null && SERVICES.contains(job.getDescription()) ? job : null;
    }

    private MethodResult<BooleanStatus> removeEntry(Map<String, List<ListEntry>> list, DataRelease ddr, String entryId,
            ClientContext ctx) {
        synchronized (state) {
            List<ListEntry> entries = list.getOrDefault(state.drId(ddr), new ArrayList<ListEntry>());
            if (!entries.removeIf(entry -> entry.getInternalEntryId().equals(entryId))) {
                return MethodResult.success(new BooleanStatus(false, "No entry " + entryId + " in " + state.drId(ddr)));
            }
            state.log(ctx, ddr, "LIST_ENTRY_REMOVE", entryId);
            return MethodResult.success(new BooleanStatus(true, entryId + " removed"));
        }
    }

    private MethodResult<ListEntry[]> entries(Map<String, List<ListEntry>> list, DataRelease ddr, String operatorId,
            EnvObjectType[] affected, EnvObjectType[] causing, String dmrId) {
        synchronized (state) {
            List<ListEntry> result = new ArrayList<ListEntry>();
            for (ListEntry entry : list.getOrDefault(state.drId(ddr), List.of())) {
                if (ServerState.like(operatorId, entry.getOperatorId()) && ServerState.like(dmrId, entry.getDmrId())
                        && EnvObjectService.in(affected, entry.getAffectedType()) && EnvObjectService.in(causing, entry.getCausingType())) {
                    result.add(ServerState.copy(entry));
                }
            }
            return MethodResult.success(result.toArray(new ListEntry[0]));
        }
    }
}
