/* Stand-in for the CUA server (not the real NM code): the major data release (MDR) service. An MDR goes
   PREPARATION -> PREOPS -> OPS (the former OPS one then ARCHIVED) through upgrade. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.process.DRId;
import selveria.cfmu.cua.domain.env.process.DRSignature;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.MDR;
import selveria.cfmu.cua.domain.env.process.PRV;

import java.util.ArrayList;
import java.util.List;

public class MDRService extends ReleaseService {
    static final String TEST_TAPE = "Create Env Test Tape";
    static final String CREATE_MDR = "Create MDR";
    static final String CREATE_PRV = "Create PRV";
    static final String UPGRADE = "Upgrade MDR";

    public MDRService(ServerState state) {
        super(state, DataReleaseKind.MAJOR, CREATE_MDR, CREATE_PRV, UPGRADE, TEST_TAPE, EXPORT, REMOVE);
    }

    /** Counts the MDR's objects by type into the job's report. */
    public MethodResult<Job> createEnvTestTape(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            Job job = state.startJob(ctx, ddr, TEST_TAPE);
            inventory(job, state.drId(ddr));
            return MethodResult.success(ServerState.copy(job));
        }
    }

    /** A new MDR in PREPARATION for that AIRAC cycle and release date, with a copy of the source MDR's objects. */
    public MethodResult<Job> createMDR(DataRelease ddr, int airacCycleNumber, DateTime releaseDate, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            if (releaseDate == null || airacCycleNumber <= 0) {
                return MethodResult.success(ServerState.refused(CREATE_MDR, "An MDR needs an AIRAC cycle and a release date"));
            }
            int sequence = 1;
            for (MDR mdr : state.mdrs.values()) {
                sequence += mdr.getReleaseId().getAiracCycleNumber() == airacCycleNumber ? 1 : 0;
            }
            Job job = state.startJob(ctx, ddr, CREATE_MDR);
            String id = state.nextId("MDR");
            state.mdrs.put(id, new MDR(id, new DRId(sequence, airacCycleNumber, new DateTime(releaseDate.getTime())),
                    DataReleaseType.PREPARATION));
            copyObjects(state.drId(ddr), id);
            state.report(job, "Created " + id + " (AIRAC " + airacCycleNumber + ", release " + sequence + " of " + releaseDate
                    + ") from " + state.drId(ddr) + " with " + state.objects.get(id).size() + " object(s)");
            return MethodResult.success(ServerState.copy(job));
        }
    }

    /** A new PRV in PREPARATION, with the MDR's release id and a copy of its objects. */
    public MethodResult<Job> createPRV(DataRelease ddr, String note, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            Job job = state.startJob(ctx, ddr, CREATE_PRV);
            String id = state.nextId("PRV");
            state.prvs.put(id, new PRV(new DRSignature(id, state.mdrs.get(state.drId(ddr)).getReleaseId().copy(),
                    DataReleaseType.PREPARATION), note));
            copyObjects(state.drId(ddr), id);
            state.report(job, "Created " + id + " from " + state.drId(ddr) + " with " + state.objects.get(id).size() + " object(s)");
            return MethodResult.success(ServerState.copy(job));
        }
    }

    public MethodResult<MDR> retrieve(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            return has(state.drId(ddr)) ? MethodResult.success(state.mdrs.get(state.drId(ddr)).copy()) : unknown(ddr);
        }
    }

    /** Every MDR. */
    public MethodResult<MDR[]> retrieveAll(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            List<MDR> result = new ArrayList<MDR>();
            for (MDR mdr : state.mdrs.values()) {
                result.add(mdr.copy());
            }
            return MethodResult.success(result.toArray(new MDR[0]));
        }
    }

    /** Moves the MDR one step on: PREPARATION -> PREOPS -> OPS; the former OPS MDR becomes ARCHIVED. */
    public MethodResult<Job> upgrade(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            MDR mdr = state.mdrs.get(state.drId(ddr));
            DataReleaseType from = mdr.getReleaseStatus();
            if (from != DataReleaseType.PREPARATION && from != DataReleaseType.PREOPS) {
                return MethodResult.success(ServerState.refused(UPGRADE, state.drId(ddr) + " is " + from + " and cannot be upgraded"));
            }
            Job job = state.startJob(ctx, ddr, UPGRADE);
            if (from == DataReleaseType.PREOPS) {
                for (MDR other : state.mdrs.values()) {
                    if (other.getReleaseStatus() == DataReleaseType.OPS) {
                        other.setReleaseStatus(DataReleaseType.ARCHIVED);
                        state.report(job, other.getDrId() + ": OPS -> ARCHIVED");
                    }
                }
            }
            mdr.setReleaseStatus(from == DataReleaseType.PREPARATION ? DataReleaseType.PREOPS : DataReleaseType.OPS);
            state.report(job, state.drId(ddr) + ": " + from + " -> " + mdr.getReleaseStatus());
            return MethodResult.success(ServerState.copy(job));
        }
    }

    boolean has(String drId) {
        return drId != null && state.mdrs.containsKey(drId);
    }

    DataReleaseType status(String drId) {
        return state.mdrs.get(drId).getReleaseStatus();
    }

    void setRelease(String drId, DRId releaseId, String note) {
        state.mdrs.get(drId).setReleaseId(releaseId);
        state.mdrs.get(drId).setNote(note);
    }

    void forget(String drId) {
        state.mdrs.remove(drId);
    }
}
