/* Stand-in for the CUA server (not the real NM code): the prevalidation data release (PRV) service. A PRV in
   PREPARATION becomes PREOPS when its validation completes without finding; it may receive the commits of an MDR. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.process.DRId;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.PRV;

import java.util.ArrayList;
import java.util.List;

public class PRVService extends ReleaseService {
    static final String TAPE = "Create Prevalidation Tape";
    static final String VAL_COMP = "Validation Completion";

    public PRVService(ServerState state) {
        super(state, DataReleaseKind.PREVALIDATION, VAL_COMP, TAPE, EXPORT, REMOVE);
    }

    /** Counts the PRV's objects by type into the job's report. */
    public MethodResult<Job> createPreValTape(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            Job job = state.startJob(ctx, ddr, TAPE);
            inventory(job, state.drId(ddr));
            return MethodResult.success(ServerState.copy(job));
        }
    }

    public MethodResult<BooleanStatus> resetToPreparation(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            PRV prv = state.prvs.get(state.drId(ddr));
            if (prv.getSignature().getReleaseStatus() == DataReleaseType.PREPARATION) {
                return MethodResult.success(new BooleanStatus(false, state.drId(ddr) + " is already in preparation"));
            }
            prv.getSignature().setReleaseStatus(DataReleaseType.PREPARATION);
            state.log(ctx, ddr, "PRV_RESET", state.drId(ddr));
            return MethodResult.success(new BooleanStatus(true, state.drId(ddr) + " is back in preparation"));
        }
    }

    /** Every PRV. */
    public MethodResult<PRV[]> retrieveAll(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            List<PRV> result = new ArrayList<PRV>();
            for (PRV prv : state.prvs.values()) {
                result.add(ServerState.copy(prv));
            }
            return MethodResult.success(result.toArray(new PRV[0]));
        }
    }

    public MethodResult<PRV> retrieve(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            return has(state.drId(ddr)) ? MethodResult.success(ServerState.copy(state.prvs.get(state.drId(ddr)))) : unknown(ddr);
        }
    }

    /** From now on the PRV receives the commits of the MDR. */
    public MethodResult<BooleanStatus> subscribe(DataRelease ddr, String mdrId, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            if (!state.mdrs.containsKey(mdrId)) {
                return MethodResult.success(new BooleanStatus(false, "Unknown MDR " + mdrId));
            }
            state.subscriptions.put(state.drId(ddr), mdrId);
            state.log(ctx, ddr, "PRV_SUBSCRIBE", mdrId);
            return MethodResult.success(new BooleanStatus(true, state.drId(ddr) + " subscribed to " + mdrId));
        }
    }

    public MethodResult<BooleanStatus> unSubscribe(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            String mdrId = state.subscriptions.remove(state.drId(ddr));
            if (mdrId == null) {
                return MethodResult.success(new BooleanStatus(false, state.drId(ddr) + " has no subscription"));
            }
            state.log(ctx, ddr, "PRV_UNSUBSCRIBE", mdrId);
            return MethodResult.success(new BooleanStatus(true, state.drId(ddr) + " unsubscribed from " + mdrId));
        }
    }

    /** Checks the PRV's business ids; without finding, a PRV in preparation becomes PREOPS. */
    public MethodResult<Job> valComp(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            Job job = state.startJob(ctx, ddr, VAL_COMP);
            List<EnvObject[]> findings = sameBid(state.objects.get(state.drId(ddr)).values());
            for (EnvObject[] pair : findings) {
                state.fail(job, "Business id " + pair[0].getBid() + " of " + pair[0].getUid() + " already used by " + pair[1].getUid());
            }
            PRV prv = state.prvs.get(state.drId(ddr));
            if (findings.isEmpty() && prv.getSignature().getReleaseStatus() == DataReleaseType.PREPARATION) {
                prv.getSignature().setReleaseStatus(DataReleaseType.PREOPS);
            }
            state.report(job, state.drId(ddr) + ": " + findings.size() + " finding(s), status " + prv.getSignature().getReleaseStatus());
            return MethodResult.success(ServerState.copy(job));
        }
    }

    boolean has(String drId) {
        return drId != null && state.prvs.containsKey(drId);
    }

    DataReleaseType status(String drId) {
        return state.prvs.get(drId).getSignature().getReleaseStatus();
    }

    void setRelease(String drId, DRId releaseId, String note) {
        state.prvs.get(drId).getSignature().setReleaseId(releaseId);
        state.prvs.get(drId).setNote(note);
    }

    void forget(String drId) {
        state.prvs.remove(drId);
    }
}
