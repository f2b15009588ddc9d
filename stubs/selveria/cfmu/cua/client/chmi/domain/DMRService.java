/* Stand-in for the CUA server (not the real NM code): the DMR service, on the server's DMR table. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.process.DMRData;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;
import selveria.cfmu.cua.domain.env.process.LockSignature;

import java.util.ArrayList;
import java.util.List;

public class DMRService {
    private final ServerState state;

    public DMRService(ServerState state) {
        this.state = state;
    }

    /** Creates an open DMR; refused for an empty or used id. */
    public MethodResult<BooleanStatus> create(String id, String descr, ClientContext ctx) {
        synchronized (state) {
            if (id == null || id.trim().isEmpty()) {
                return MethodResult.success(new BooleanStatus(false, "The DMR id is empty"));
            }
            if (state.dmrs.containsKey(id)) {
                return MethodResult.success(new BooleanStatus(false, "DMR " + id + " already exists"));
            }
            state.dmrs.put(id, new DMRSignature(new DMRData(id, descr), DMRStatus.OPEN));
            state.log(ctx, "DMR_CREATE", id);
            return MethodResult.success(new BooleanStatus(true, "DMR " + id + " created"));
        }
    }

    /** The DMRs whose id and description match the SQL-LIKE patterns (null or empty: all), of that status (null: all). */
    public MethodResult<DMRSignature[]> queryExpand(String idPattern, String descrPattern, DMRStatus status, ClientContext ctx) {
        synchronized (state) {
            List<DMRSignature> result = new ArrayList<DMRSignature>();
            for (DMRSignature dmr : state.dmrs.values()) {
                if (ServerState.like(idPattern, dmr.getData().getId()) && ServerState.like(descrPattern, dmr.getData().getDescription())
                        && (status == null || status == dmr.getStatus())) {
                    result.add(ServerState.copy(dmr));
                }
            }
            return MethodResult.success(result.toArray(new DMRSignature[0]));
        }
    }

    /** Removes a DMR; refused while it holds locks. */
    public MethodResult<BooleanStatus> remove(String dmrId, ClientContext ctx) {
        synchronized (state) {
            if (!state.dmrs.containsKey(dmrId)) {
                return MethodResult.success(new BooleanStatus(false, "Unknown DMR " + dmrId));
            }
            int held = 0;
            for (LockSignature lock : state.locks.values()) {
                held += dmrId.equals(lock.getDmrId()) ? 1 : 0;
            }
            if (held > 0) {
                return MethodResult.success(new BooleanStatus(false, "DMR " + dmrId + " still holds " + held + " lock(s)"));
            }
            state.dmrs.remove(dmrId);
            state.log(ctx, "DMR_REMOVE", dmrId);
            return MethodResult.success(new BooleanStatus(true, "DMR " + dmrId + " removed"));
        }
    }

    public MethodResult<DMRSignature> retrieve(String dmrId, ClientContext ctx) {
        synchronized (state) {
            DMRSignature dmr = state.dmrs.get(dmrId);
            return dmr == null ? MethodResult.<DMRSignature>failure("Unknown DMR " + dmrId) : MethodResult.success(ServerState.copy(dmr));
        }
    }

    /** Stores the description and (when given) the status of an existing DMR. */
    public MethodResult<BooleanStatus> update(DMRSignature dmr, ClientContext ctx) {
        synchronized (state) {
            String id = dmr == null || dmr.getData() == null ? null : dmr.getData().getId();
            DMRSignature stored = state.dmrs.get(id);
            if (stored == null) {
                return MethodResult.success(new BooleanStatus(false, "Unknown DMR " + id));
            }
            stored.getData().setDescription(dmr.getData().getDescription());
            if (dmr.getStatus() != null) {
                stored.setStatus(dmr.getStatus());
            }
            state.log(ctx, "DMR_UPDATE", id);
            return MethodResult.success(new BooleanStatus(true, "DMR " + id + " updated"));
        }
    }
}
