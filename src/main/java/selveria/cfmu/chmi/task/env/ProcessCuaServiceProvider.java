/*
 * Exposes remote data-release operations as static calls that turn a remote result into a plain
 * value or a checked exception. Every method builds a client context from the caller's context
 * string and obtains a client through CuaClientService.connect(). It then picks the DMR, job,
 * support, MDR or PRV sub-service and invokes it. Most results pass through handleMethodResult,
 * which hands them to CuaServiceProvider. A RemoteCUAException from connecting or from the remote
 * call becomes a ServiceException, or an EnvServiceException carrying the affected DataRelease
 * when the operation names one.
 */
package selveria.cfmu.chmi.task.env;

import selveria.cfmu.chmi.task.EnvServiceException;
import selveria.cfmu.chmi.task.ServiceException;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.RemoteCUAException;
import selveria.cfmu.cua.client.chmi.domain.DRMService;
import selveria.cfmu.cua.client.chmi.domain.RemoteDOMAINClient;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DMRStatus;
import selveria.cfmu.cua.domain.env.process.DRId;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.EnvValidationJobSpec;
import selveria.cfmu.cua.domain.env.process.EnvValidationMode;
import selveria.cfmu.cua.domain.env.process.ErsType;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.JobFilter;
import selveria.cfmu.cua.domain.env.process.ListEntry;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.env.process.MDR;
import selveria.cfmu.cua.domain.env.process.MiDRDetails;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;
import selveria.cfmu.cua.domain.env.process.MiDRSignature;
import selveria.cfmu.cua.domain.env.process.PRV;

/**
 * Stateless holder of static wrappers: no fields are kept, so each call connects and builds its
 * context anew and calls can be made in any order.
 */
public class ProcessCuaServiceProvider {

    /**
     * Asks the DMR service to create an entry with the given identifier and description. The
     * BooleanStatus comes back through handleMethodResult.
     */
    public static BooleanStatus create(String context, String identifier, String description) throws ServiceException {
        try {
            // connect() is inside the try, so a failure to obtain the client is reported the same
            // way as a failure of the remote call itself.
            return handleMethodResult(getCuaClient().getDMRService().create(identifier, description, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            // No DataRelease is involved in DMR operations, so the plain ServiceException is used,
            // carrying only the default message derived from the remote exception.
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    /**
     * Searches DMRs by identifier pattern, description pattern and status; the three filters are
     * passed to the DMR service exactly as given.
     */
    public static DMRSignature[] queryExpand(String context, String identifierPattern, String descriptionPattern, DMRStatus status) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getDMRService().queryExpand(identifierPattern, descriptionPattern, status, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    /**
     * Removes a DMR by its string id. It shares the name remove with the overload further down
     * that removes a whole data release and returns a Job.
     */
    public static BooleanStatus remove(String context, String dmrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getDMRService().remove(dmrId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    /**
     * Fetches one DMR signature by id from the DMR service.
     */
    public static DMRSignature retrieve(String context, String dmrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getDMRService().retrieve(dmrId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    /**
     * Sends the whole DMRSignature to the DMR service, which decides which fields are updated.
     */
    public static BooleanStatus update(String context, DMRSignature dmrData) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getDMRService().update(dmrData, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    /**
     * Job operations identify a job by release, numeric job id and creation time together; the
     * same triple is passed unchanged to cancelJob, killJob, removeJobInfo and viewJobReport.
     */
    public static BooleanStatus cancelJob(String context, DataRelease release, int jobId, DateTime creationTime) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getJobService().cancelJob(release, jobId, creationTime, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            // Here the error carries the release, so a handler can tell which data release the
            // failed job belonged to.
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Calls the job service's killJob with the same job identification as cancelJob; the
     * difference between the two lies in the remote service.
     */
    public static BooleanStatus killJob(String context, DataRelease release, int jobId, DateTime creationTime) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getJobService().killJob(release, jobId, creationTime, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Asks the job service to remove stored information about one job.
     */
    public static BooleanStatus removeJobInfo(String context, DataRelease release, int jobId, DateTime creationTime) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getJobService().removeJobInfo(release, jobId, creationTime, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Queries jobs across releases using only filters, which is why failures use the release-less
     * ServiceException.
     */
    public static Job[] viewAllJobs(String context, JobFilter[] filters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getJobService().viewAllJobs(filters, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            // Same message conversion as the other wrappers, but with no release to attach.
            throw new ServiceException(CuaClientService.getDefaultMessage(e));
        }
    }

    /**
     * Returns the job report as a String produced by the remote job service.
     */
    public static String viewJobReport(String context, DataRelease release, int jobId, DateTime creationTime) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getJobService().viewJobReport(release, jobId, creationTime, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Lists the jobs of one release, narrowed by the given filters.
     */
    public static Job[] viewJobs(String context, DataRelease release, JobFilter[] filters) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getJobService().viewJobs(release, filters, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * The environment-validation family uses the support service and the same release, job id and
     * creation time triple as the job service methods above.
     */
    public static BooleanStatus cancelEnvVal(String context, DataRelease release, int jobId, DateTime creationTime) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().cancelEnvVal(release, jobId, creationTime, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Starts an environment validation on the release from a specification string and running
     * mode. The returned Job is what later calls such as viewEnvValOutput and cancelEnvVal
     * identify by id and creation time.
     */
    public static Job initiateEnvVal(String context, DataRelease release, String specs, EnvValidationMode runningMode) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().initiateEnvVal(release, specs, runningMode, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Removes stored information about one environment-validation job through the support service.
     */
    public static BooleanStatus removeEnvValJobInfo(String context, DataRelease release, int jobId, DateTime creationTime) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().removeEnvValJobInfo(release, jobId, creationTime, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Returns nothing: the remote result is not passed to handleMethodResult.
     */
    public static void removeReportListEntry(String context, DataRelease release, String uniqueEntryId) throws ServiceException {
        try {
            // Any return value of this call is ignored, so a failure reaches the caller here only
            // as a converted RemoteCUAException or another exception thrown by the service.
            getCuaClient().getSupportService().removeReportListEntry(release, uniqueEntryId, CuaClientService.createDefaultClientContext(context));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Counterpart of removeReportListEntry for the validation list, with the same unchecked
     * outcome.
     */
    public static void removeValListEntry(String context, DataRelease release, String uniqueEntryId) throws ServiceException {
        try {
            getCuaClient().getSupportService().removeValListEntry(release, uniqueEntryId, CuaClientService.createDefaultClientContext(context));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Releases the lock with the given id on the release. Lock ids can be listed with viewLocks.
     */
    public static BooleanStatus unlock(String context, DataRelease release, String lockId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().unlock(release, lockId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Lists the environment-validation jobs of one release.
     */
    public static Job[] viewEnvValJobs(String context, DataRelease release) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().viewEnvValJobs(release, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Returns the output of one environment-validation job as a String.
     */
    public static String viewEnvValOutput(String context, DataRelease release, int jobId, DateTime creationTime) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().viewEnvValOutput(release, jobId, creationTime, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Lists the validation job specifications the support service offers for the release.
     */
    public static EnvValidationJobSpec[] viewEnvValServices(String context, DataRelease release) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().viewEnvValServices(release, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Lists the current locks on the release. Their ids are what unlock expects.
     */
    public static LockSignature[] viewLocks(String context, DataRelease release) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().viewLocks(release, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Returns MiDR signatures for the release as reported by the support service's propagation
     * view.
     */
    public static MiDRSignature[] viewPropagation(String context, DataRelease release) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().viewPropagation(release, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * The operator id, affected and causing object types and DMR id are all forwarded as given;
     * how null or empty arrays are treated is up to the remote service.
     */
    public static ListEntry[] viewReportList(String context, DataRelease release, String operatorId, EnvObjectType[] affectedEnvDataTypes, EnvObjectType[] causingEnvDataTypes, String dmrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().viewReportList(release, operatorId, affectedEnvDataTypes, causingEnvDataTypes, dmrId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Same filters as viewReportList, applied to the validation list instead of the report list.
     */
    public static ListEntry[] viewValList(String context, DataRelease release, String operatorId, EnvObjectType[] affectedEnvDataTypes, EnvObjectType[] causingEnvDataTypes, String dmrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getSupportService().viewValList(release, operatorId, affectedEnvDataTypes, causingEnvDataTypes, dmrId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), release);
        }
    }

    /**
     * Operations taking a DataReleaseKind are routed by getDRMService to the MDR or PRV service.
     * For example, cleanupMiDR(ctx, MAJOR, r, true) ends in getMDRService().cleanupMiDR(r, true,
     * context).
     */
    public static BooleanStatus cleanupMiDR(String context, DataReleaseKind drKind, DataRelease targetRelease, boolean verified) throws ServiceException {
        try {
            // getDRMService is called inside the try, so its connection failures are converted.
            // Its IllegalArgumentException for an unsupported kind is not caught and reaches the
            // caller unchanged.
            return handleMethodResult(getDRMService(drKind).cleanupMiDR(targetRelease, verified, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }
    
    /**
     * Commits the MiDR of the target release on the kind-selected service. It returns a
     * ValidationReport rather than a status.
     */
    public static ValidationReport commitMiDR(String context, DataReleaseKind drKind, DataRelease targetRelease) throws ServiceException {
        try {
            return handleMethodResult(getDRMService(drKind).commitMiDR(targetRelease, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }

    /**
     * Always goes to the MDR service, whatever the release, and returns the started Job.
     */
    public static Job createEnvTestTape(String context, DataRelease targetRelease) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getMDRService().createEnvTestTape(targetRelease, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }

    /**
     * Creates an MDR for the target release with the given airac number and effective date, both
     * passed through unchanged.
     */
    public static Job createMDR(String context, DataRelease targetRelease, int airac, DateTime effDate) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getMDRService().createMDR(targetRelease, airac, effDate, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }
    
    /**
     * Unlike most wrappers this returns a DataRelease, the one created from the mixed release,
     * rather than a status or Job.
     */
    public static DataRelease createMiDR(String context, DataReleaseKind drKind, DataRelease mixedRelease, String commentary) throws ServiceException {
        try {
            return handleMethodResult(getDRMService(drKind).createMiDR(mixedRelease, commentary, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            // The error names the mixed release the caller supplied, since the new release does
            // not exist when the call fails.
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), mixedRelease);
        }
    }

    /**
     * Requested from the MDR service, although it produces a PRV. The note travels with the
     * request.
     */
    public static Job createPRV(String context, DataRelease targetRelease, String note) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getMDRService().createPRV(targetRelease, note, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }
    
    /**
     * Exports the target release for a reference date and ERS types. The slot and user are passed
     * before the client context, in the order the DRM service expects.
     */
    public static Job exportDR(String context, DataReleaseKind drKind, DataRelease targetRelease, DateTime referenceDate, ErsType[] ersTypes, String slot ,String user) throws ServiceException {
        try {
            return handleMethodResult(getDRMService(drKind).exportDR(targetRelease, referenceDate,ersTypes,slot,user,CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }

    /**
     * Applies a DRId and note to the target release through the kind-selected service.
     */
    public static BooleanStatus modify(String context, DataReleaseKind drKind, DataRelease targetRelease, DRId drId, String note) throws ServiceException {
        try {
            return handleMethodResult(getDRMService(drKind).modify(targetRelease, drId, note, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }

    /**
     * Removes a whole data release through the service chosen by drKind and returns the resulting
     * Job. The DMR remove above is a different operation.
     */
    public static Job remove(String context, DataReleaseKind drKind, DataRelease targetId) throws ServiceException {
        try {
            return handleMethodResult(getDRMService(drKind).remove(targetId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetId);
        }
    }

    /**
     * Fetches a single MDR by its DataRelease from the MDR service.
     */
    public static MDR retrieveMDR(String context, DataRelease mdrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getMDRService().retrieve(mdrId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), mdrId);
        }
    }

    /**
     * Despite the parameter name, the DataRelease is handed to retrieveAll, which returns an array
     * of MDRs.
     */
    public static MDR[] retrieveAllMDR(String context, DataRelease mdrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getMDRService().retrieveAll(mdrId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), mdrId);
        }
    }
    
    /**
     * Lists the live updates recorded for a mixed release on the kind-selected service.
     */
    public static MiDRLiveUpdate[] retrieveLiveUpdates(String context, DataReleaseKind drKind, DataRelease mixedRelease) throws ServiceException {
        try {
            return handleMethodResult(getDRMService(drKind).retrieveLiveUpdates(mixedRelease, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), mixedRelease);
        }
    }
    
    /**
     * Lists the MiDRs still open on the target release for the chosen kind.
     */
    public static MiDRDetails[] retrieveOpenMiDRs(String context, DataReleaseKind drKind, DataRelease targetRelease) throws ServiceException {
        try {
            return handleMethodResult(getDRMService(drKind).retrieveOpenMiDRs(targetRelease, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }
    
    /**
     * Rolls back the MiDR of the target release; its counterpart is commitMiDR on the same
     * kind-selected service.
     */
    public static BooleanStatus rollbackMiDR(String context, DataReleaseKind drKind, DataRelease targetRelease) throws ServiceException {
        try {
            return handleMethodResult(getDRMService(drKind).rollbackMiDR(targetRelease, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }

    /**
     * Runs an upgrade starting from the given previous MDR on the MDR service and returns the
     * started Job.
     */
    public static Job upgrade(String context, DataRelease previousMdr) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getMDRService().upgrade(previousMdr, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), previousMdr);
        }
    }

    /**
     * Returns the job filters the chosen service accepts for the release. They can then be passed
     * to viewJobs or viewAllJobs.
     */
    public static JobFilter[] validJobFilter(String context, DataReleaseKind drKind, DataRelease targetRelease) throws ServiceException {
        try {
            return handleMethodResult(getDRMService(drKind).validJobFilter(targetRelease, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }

    /**
     * Always uses the PRV service, with no kind selection.
     */
    public static Job createPreValTape(String context, DataRelease targetRelease) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getPRVService().createPreValTape(targetRelease, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }

    /**
     * Asks the PRV service to reset the target release to preparation.
     */
    public static BooleanStatus resetToPreparation(String context, DataRelease targetRelease) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getPRVService().resetToPreparation(targetRelease, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }

    /**
     * Lists all PRVs for the given release.
     */
    public static PRV[] retrieveAllPRV(String context, DataRelease releaseId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getPRVService().retrieveAll(releaseId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), releaseId);
        }
    }

    /**
     * Fetches the single PRV for the target release.
     */
    public static PRV retrievePRV(String context, DataRelease targetRelease) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getPRVService().retrieve(targetRelease, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetRelease);
        }
    }

    /**
     * Subscribes the target release to the MDR with the given string id on the PRV service.
     * unSubscribe undoes this without needing the id.
     */
    public static BooleanStatus subscribe(String context, DataRelease targetdr, String mdrId) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getPRVService().subscribe(targetdr, mdrId, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetdr);
        }
    }

    /**
     * Removes the subscription of the target release on the PRV service.
     */
    public static BooleanStatus unSubscribe(String context, DataRelease targetdr) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getPRVService().unSubscribe(targetdr, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetdr);
        }
    }

    /**
     * Starts a valComp job on the PRV service for the target release and returns that Job.
     */
    public static Job valComp(String context, DataRelease targetdr) throws ServiceException {
        try {
            return handleMethodResult(getCuaClient().getPRVService().valComp(targetdr, CuaClientService.createDefaultClientContext(context)));
        } catch (RemoteCUAException e) {
            throw new EnvServiceException(CuaClientService.getDefaultMessage(e), targetdr);
        }        
    }

    /**
     * Maps a release kind to the service that handles it: MAJOR goes to the MDR service and
     * PREVALIDATION to the PRV service.
     */
    private static DRMService getDRMService(DataReleaseKind drKind) throws RemoteCUAException {
        // A null drKind makes this switch throw NullPointerException before any connection is
        // attempted.
        switch(drKind) {
            case MAJOR: 
                return getCuaClient().getMDRService();
            case PREVALIDATION:
                return getCuaClient().getPRVService();
            // Any other kind is rejected before connecting, because getCuaClient is called only
            // inside the two supported cases.
            default: throw new IllegalArgumentException("Invalid DR kind: " + drKind);
        }
    }

    /**
     * Calls CuaClientService.connect() on every use. Each wrapper therefore obtains its client
     * independently and shares nothing with earlier calls.
     */
    private static RemoteDOMAINClient getCuaClient() throws RemoteCUAException {
        return CuaClientService.connect();
    }

    /**
     * Public and generic so every wrapper can return the typed value of its MethodResult. What
     * happens for a failed or empty result is decided entirely by
     * CuaServiceProvider.handleMethodResult.
     */
    public static <T> T handleMethodResult(MethodResult<T> methodResult) {
        return selveria.cfmu.chmi.task.CuaServiceProvider.handleMethodResult(methodResult);
    }

}
