/* Stand-in for the CUA client library (not the real NM code): what the major (MDR) and prevalidation (PRV)
   data release services share: minor DRs, export, modify, remove, job filters. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.RemoteCUAException;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.DRId;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.ErsType;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.JobFilter;
import selveria.cfmu.cua.domain.env.process.MiDRDetails;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;

public interface DRMService {
    /** Drops the open minor DRs of the DR (of a mixed DR: that one); only when verified. */
    MethodResult<BooleanStatus> cleanupMiDR(DataRelease ddr, boolean verified, ClientContext ctx);

    /** Copies the objects written through the mixed DR's minor DR into its DR and drops the minor DR;
     *  a FATAL report (business id already used) commits nothing. */
    MethodResult<ValidationReport> commitMiDR(DataRelease ddr, ClientContext ctx);

    /** Opens a minor DR over the DR; returns the minor DR named by its id (getId() and getMinorId()), which the
     *  client pairs with the DR (ChmiDataRelease) to work through it, or passes back as it is (ServerState.resolve). */
    MethodResult<DataRelease> createMiDR(DataRelease ddr, String commentary, ClientContext ctx);

    MethodResult<Job> exportDR(DataRelease ddr, DateTime referenceDate, ErsType[] types, String slot, String user, ClientContext ctx);

    MethodResult<BooleanStatus> modify(DataRelease ddr, DRId releaseId, String note, ClientContext ctx);

    MethodResult<Job> remove(DataRelease ddr, ClientContext ctx);

    /** Raises "Minor Data Release does not exist" when the mixed DR's minor DR is gone. */
    MethodResult<MiDRLiveUpdate[]> retrieveLiveUpdates(DataRelease ddr, ClientContext ctx) throws RemoteCUAException;

    MethodResult<MiDRDetails[]> retrieveOpenMiDRs(DataRelease ddr, ClientContext ctx);

    MethodResult<BooleanStatus> rollbackMiDR(DataRelease ddr, ClientContext ctx);

    /** One filter per kind of job that runs on the DR. */
    MethodResult<JobFilter[]> validJobFilter(DataRelease ddr, ClientContext ctx);
}
