/* Stand-in for the CUA server (not the real NM code): the DRMService work shared by the MDR and PRV services,
   on the data releases of ServerState. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.RemoteCUAException;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.DataReleaseKind;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.process.DRId;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.ErsType;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.JobFilter;
import selveria.cfmu.cua.domain.env.process.ListEntry;
import selveria.cfmu.cua.domain.env.process.MiDRDetails;
import selveria.cfmu.cua.domain.env.process.MiDRLiveUpdate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class ReleaseService implements DRMService {
    static final String EXPORT = "Export DR";
    static final String REMOVE = "Remove DR";

    protected final ServerState state;
    private final DataReleaseKind kind;
    private final List<String> jobKinds;

    ReleaseService(ServerState state, DataReleaseKind kind, String... jobKinds) {
        this.state = state;
        this.kind = kind;
        this.jobKinds = List.of(jobKinds);
    }

    /** True when a DR of this service's kind has that id. */
    abstract boolean has(String drId);

    abstract DataReleaseType status(String drId);

    abstract void setRelease(String drId, DRId releaseId, String note);

    /** Forgets the DR record (its objects, minor DRs, locks... are dropped by remove). */
    abstract void forget(String drId);

    public MethodResult<BooleanStatus> cleanupMiDR(DataRelease ddr, boolean verified, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            List<MinorRelease> open = new ArrayList<MinorRelease>();
            for (MinorRelease minor : state.minors.values()) {
                if (minor.major.getId().equals(state.drId(ddr)) && (ddr.getMinorId() == null || ddr.getMinorId().equals(minor.id))) {
                    open.add(minor);
                }
            }
            if (!verified) {
                return MethodResult.success(new BooleanStatus(false, open.size() + " open minor DR(s) on " + state.drId(ddr)
                        + ": cleanup not confirmed"));
            }
            for (MinorRelease minor : open) {
                drop(minor);
                state.log(ctx, mixed(minor), "MIDR_CLEANUP", minor.commentary);
            }
            return MethodResult.success(new BooleanStatus(true, open.size() + " minor DR(s) dropped from " + state.drId(ddr)));
        }
    }

    public MethodResult<ValidationReport> commitMiDR(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            MinorRelease minor = minorOf(ddr);
            if (minor == null) {
                return noMinor(ddr);
            }
            List<ValidationReportItem> errors = new ArrayList<ValidationReportItem>();
            for (EnvObject[] pair : sameBid(state.view(ddr).values())) {
                if (minor.written.containsKey(pair[0].getUid())) {
                    ValidationReportItem item = new ValidationReportItem();
                    item.setClassification(ValidationClassification.FATAL);
                    item.setErrorMessage("Business id " + pair[0].getBid() + " already used by " + pair[1].getUid());
                    errors.add(item);
                }
            }
            ValidationReport report = new ValidationReport();
            report.setErrors(errors.toArray(new ValidationReportItem[0]));
            if (!errors.isEmpty()) {
                return MethodResult.success(report);
            }
            Map<String, EnvObject> before = new LinkedHashMap<String, EnvObject>(state.objects.get(state.drId(ddr)));
            MiDRLiveUpdate[] updates = liveUpdates(state, minor);
            apply(state.drId(ddr), minor.written);
            for (Map.Entry<String, String> subscription : state.subscriptions.entrySet()) {
                if (subscription.getValue().equals(state.drId(ddr))) {
                    apply(subscription.getKey(), minor.written);
                }
            }
            for (MiDRLiveUpdate update : updates) {
                EnvObject changed = minor.written.get(update.getUid()) != null ? minor.written.get(update.getUid())
                        : before.get(update.getUid());
                String message = update.getAction() + " in minor DR " + minor.id;
                add(state, state.reportList, state.drId(ddr), entry(minor.user, minor.commentary, changed, changed, message));
                for (EnvObject user : state.objects.get(state.drId(ddr)).values()) {
                    if (!user.getUid().equals(changed.getUid()) && holds(user, changed.getUid())) {
                        add(state, state.validationList, state.drId(ddr), entry(minor.user, minor.commentary, user, changed,
                                "References " + changed.getBid() + ", " + message));
                    }
                }
            }
            state.minors.remove(minor.id);
            state.log(ctx, ddr, "MIDR_COMMIT", updates.length + " object(s)");
            return MethodResult.success(report);
        }
    }

    public MethodResult<DataRelease> createMiDR(DataRelease ddr, String commentary, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            if (ddr.getMinorId() != null) {
                return MethodResult.failure("A minor DR cannot be opened inside minor DR " + ddr.getMinorId());
            }
            String id = state.nextId("MIDR");
            MinorRelease minor = new MinorRelease(id, new DataRelease(state.drId(ddr), kind, null), commentary, ServerState.user(ctx),
                    DateHelper.createDateTime());
            state.minors.put(id, minor);
            state.log(ctx, mixed(minor), "MIDR_CREATE", commentary);
            return MethodResult.success(new DataRelease(id, kind, id));
        }
    }

    /** Counts the objects of each chosen type into the job's report. */
    public MethodResult<Job> exportDR(DataRelease ddr, DateTime referenceDate, ErsType[] types, String slot, String user,
            ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            if (referenceDate == null || types == null || types.length == 0 || slot == null || slot.trim().isEmpty()) {
                return MethodResult.success(ServerState.refused(EXPORT,
                        "An export needs a reference date, a database slot and at least one ERS type"));
            }
            Job job = state.startJob(ctx, ddr, EXPORT);
            Map<EnvObjectType, Integer> counts = counts(state.objects.get(state.drId(ddr)).values());
            for (ErsType type : types) {
                state.report(job, type + ": " + counts.getOrDefault(EnvObjectType.valueOf(type.name()), 0) + " object(s)");
            }
            state.report(job, "Exported to slot " + slot + " for " + user + ", reference date " + referenceDate);
            return MethodResult.success(ServerState.copy(job));
        }
    }

    public MethodResult<BooleanStatus> modify(DataRelease ddr, DRId releaseId, String note, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            if (releaseId == null) {
                return MethodResult.success(new BooleanStatus(false, "No release id given"));
            }
            setRelease(state.drId(ddr), releaseId.copy(), note);
            state.log(ctx, ddr, "DR_MODIFY", note);
            return MethodResult.success(new BooleanStatus(true, state.drId(ddr) + " modified"));
        }
    }

    /** Removes the DR with its objects, minor DRs, locks, versions and lists; refused for the operational one. */
    public MethodResult<Job> remove(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            String id = state.drId(ddr);
            if (!has(id)) {
                return unknown(ddr);
            }
            if (status(id) == DataReleaseType.OPS) {
                return MethodResult.success(ServerState.refused(REMOVE, "The operational data release " + id + " cannot be removed"));
            }
            Job job = state.startJob(ctx, ddr, REMOVE);
            int count = state.objects.remove(id).size();
            state.minors.values().removeIf(minor -> minor.major.getId().equals(id));
            state.locks.values().removeIf(lock -> lock.getDrId().equals(id));
            state.versions.keySet().removeIf(key -> key.startsWith(id + "/"));
            state.reportList.remove(id);
            state.validationList.remove(id);
            state.dstActive.remove(id);
            state.subscriptions.remove(id);
            state.subscriptions.values().removeIf(id::equals);
            forget(id);
            state.report(job, "Removed " + id + " and its " + count + " object(s)");
            return MethodResult.success(ServerState.copy(job));
        }
    }

    public MethodResult<MiDRLiveUpdate[]> retrieveLiveUpdates(DataRelease ddr, ClientContext ctx) throws RemoteCUAException {
        synchronized (state) {
            MinorRelease minor = minorOf(ddr);
            if (minor == null) {
                throw new RemoteCUAException(noMinor(ddr).getError());
            }
            return MethodResult.success(liveUpdates(state, minor));
        }
    }

    public MethodResult<MiDRDetails[]> retrieveOpenMiDRs(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            List<MiDRDetails> result = new ArrayList<MiDRDetails>();
            for (MinorRelease minor : state.minors.values()) {
                if (minor.major.getId().equals(state.drId(ddr))) {
                    result.add(new MiDRDetails(minor.id));
                }
            }
            return MethodResult.success(result.toArray(new MiDRDetails[0]));
        }
    }

    public MethodResult<BooleanStatus> rollbackMiDR(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            MinorRelease minor = minorOf(ddr);
            if (minor == null) {
                return noMinor(ddr);
            }
            drop(minor);
            state.log(ctx, ddr, "MIDR_ROLLBACK", minor.written.size() + " object(s) dropped");
            return MethodResult.success(new BooleanStatus(true, "Minor DR " + minor.id + " rolled back"));
        }
    }

    /** The kinds of job this service and the env validation start, and those recorded on the DR. */
    public MethodResult<JobFilter[]> validJobFilter(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (!has(state.drId(ddr))) {
                return unknown(ddr);
            }
            Set<String> kinds = new LinkedHashSet<String>(jobKinds);
            kinds.addAll(SupportService.SERVICES);
            for (Job job : state.jobs) {
                if (job.getDataRelease().getId().equals(state.drId(ddr))) {
                    kinds.add(job.getDescription());
                }
            }
            List<JobFilter> result = new ArrayList<JobFilter>();
            for (String jobKind : kinds) {
                result.add(new JobFilter(jobKind));
            }
            return MethodResult.success(result.toArray(new JobFilter[0]));
        }
    }

    /** A new DR of this service's kind with deep copies of the source DR's objects. */
    void copyObjects(String sourceId, String id) {
        state.objects.put(id, ServerState.copy(new LinkedHashMap<String, EnvObject>(state.objects.get(sourceId))));
    }

    /** Writes a count of the DR's objects by type into the job's report. */
    void inventory(Job job, String drId) {
        Collection<EnvObject> objects = state.objects.get(drId).values();
        state.report(job, drId + ": " + objects.size() + " object(s)");
        for (Map.Entry<EnvObjectType, Integer> count : counts(objects).entrySet()) {
            state.report(job, count.getKey() + ": " + count.getValue());
        }
    }

    <T> MethodResult<T> unknown(DataRelease ddr) {
        return MethodResult.failure("Unknown " + kind + " data release " + ddr);
    }

    /** The open minor DR of a mixed DR of this service, null when none. */
    private MinorRelease minorOf(DataRelease ddr) {
        MinorRelease minor = state.minor(ddr);
        return minor != null && has(state.drId(ddr)) && minor.major.getId().equals(state.drId(ddr)) ? minor : null;
    }

    private static <T> MethodResult<T> noMinor(DataRelease ddr) {
        return MethodResult.failure("Minor Data Release does not exist: " + ddr);
    }

    private DataRelease mixed(MinorRelease minor) {
        return new DataRelease(minor.major.getId(), kind, minor.id);
    }

    /** Drops a minor DR, with the locks of the objects created through it. */
    private void drop(MinorRelease minor) {
        Map<String, EnvObject> major = state.objects.get(minor.major.getId());
        for (String uid : minor.written.keySet()) {
            if (!major.containsKey(uid)) {
                state.locks.remove(minor.major.getId() + "/" + uid);
            }
        }
        state.minors.remove(minor.id);
    }

    private void apply(String drId, Map<String, EnvObject> written) {
        Map<String, EnvObject> target = state.objects.get(drId);
        for (Map.Entry<String, EnvObject> e : written.entrySet()) {
            if (e.getValue() == null) {
                target.remove(e.getKey());
            } else {
                target.put(e.getKey(), ServerState.copy(e.getValue()));
            }
        }
    }

    private static boolean holds(EnvObject object, String uid) {
        for (EnvObjectHeader header : ServerState.headersIn(object)) {
            if (uid.equals(header.getUid())) {
                return true;
            }
        }
        return false;
    }

    /** The objects written through a minor DR; a created-then-removed object is left out. */
    static MiDRLiveUpdate[] liveUpdates(ServerState state, MinorRelease minor) {
        Map<String, EnvObject> major = state.objects.get(minor.major.getId());
        List<MiDRLiveUpdate> result = new ArrayList<MiDRLiveUpdate>();
        for (Map.Entry<String, EnvObject> e : minor.written.entrySet()) {
            EnvObject previous = major.get(e.getKey());
            EnvObject shown = e.getValue() != null ? e.getValue() : previous;
            if (shown != null) {
                String action = e.getValue() == null ? MiDRLiveUpdate.REMOVED : previous == null ? MiDRLiveUpdate.CREATED
                        : MiDRLiveUpdate.UPDATED;
                result.add(new MiDRLiveUpdate(shown.getBid(), e.getKey(), ServerState.typeOf(shown), action));
            }
        }
        return result.toArray(new MiDRLiveUpdate[0]);
    }

    /** The objects whose business id another object of the same type uses: pairs (object, the other). */
    static List<EnvObject[]> sameBid(Collection<EnvObject> objects) {
        List<EnvObject[]> result = new ArrayList<EnvObject[]>();
        for (EnvObject object : objects) {
            for (EnvObject other : objects) {
                if (other != object && object.getBid() != null && object.getBid().equals(other.getBid())
                        && !other.getUid().equals(object.getUid()) && ServerState.typeOf(other) == ServerState.typeOf(object)) {
                    result.add(new EnvObject[] {object, other});
                    break;
                }
            }
        }
        return result;
    }

    static Map<EnvObjectType, Integer> counts(Collection<EnvObject> objects) {
        Map<EnvObjectType, Integer> counts = new LinkedHashMap<EnvObjectType, Integer>();
        for (EnvObject object : objects) {
            counts.merge(ServerState.typeOf(object), 1, Integer::sum);
        }
        return counts;
    }

    static ListEntry entry(String operator, String dmrId, EnvObject affected, EnvObject causing, String message) {
        ListEntry entry = new ListEntry();
        entry.setOperatorId(operator);
        entry.setDmrId(dmrId);
        entry.setAffectedType(ServerState.typeOf(affected));
        entry.setAffectedUid(affected.getUid());
        entry.setAffectedBid(affected.getBid());
        entry.setCausingType(ServerState.typeOf(causing));
        entry.setCausingUid(causing.getUid());
        entry.setCausingBid(causing.getBid());
        entry.setMessage(message);
        return entry;
    }

    /** Adds an entry to a DR's list, with a new id, unless the same one (objects and message) is there. */
    static void add(ServerState state, Map<String, List<ListEntry>> list, String drId, ListEntry entry) {
        List<ListEntry> entries = list.computeIfAbsent(drId, k -> new ArrayList<ListEntry>());
        for (ListEntry old : entries) {
            if (old.getAffectedUid().equals(entry.getAffectedUid()) && old.getCausingUid().equals(entry.getCausingUid())
                    && old.getMessage().equals(entry.getMessage())) {
                return;
            }
        }
        entry.setInternalEntryId(state.nextId("LE"));
        entries.add(entry);
    }
}
