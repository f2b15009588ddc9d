/* Stand-in for the CUA server (not the real NM code): the service of one env object type, on the data
   releases of ServerState. Validation is plain: only an unknown uid and a business id already used are FATAL. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.AirspaceHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectHeaderHelper;
import selveria.cfmu.common.iem.validation.MethodResult;
import selveria.cfmu.cua.RemoteCUAException;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectState;
import selveria.cfmu.cua.domain.env.VersionInfo;
import selveria.cfmu.cua.domain.env.as.Airspace;
import selveria.cfmu.cua.domain.env.common.LocatedInQueryParameters;
import selveria.cfmu.cua.domain.env.common.QueryParameters;
import selveria.cfmu.cua.domain.env.common.ValidationClassification;
import selveria.cfmu.cua.domain.env.common.ValidationReport;
import selveria.cfmu.cua.domain.env.common.ValidationReportItem;
import selveria.cfmu.cua.domain.env.common.WhereUsedQueryParameters;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.ListEntry;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.update.EnvObjectUpdate;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnvObjectService<X extends EnvObject, U extends EnvObjectUpdate, H extends EnvObjectHeader, Q extends QueryParameters>
        implements EnvService {
    protected final ServerState state;
    private final Class<X> type;
    private final String prefix;
    private final Supplier<H> headers;
    private final Function<Q, String> pattern;
    private final BiPredicate<Q, H> typeFilter;
    private final BiConsumer<H, X> typeCopy;

    /**
     * @param prefix the prefix of the uids (and of the crisis ids) of this type
     * @param pattern the business id pattern that the query parameters carry
     * @param typeFilter the type filter that the query parameters carry, null when none
     * @param typeCopy copies the object's type into its header, null when none
     */
    public EnvObjectService(ServerState state, Class<X> type, String prefix, Supplier<H> headers,
            Function<Q, String> pattern, BiPredicate<Q, H> typeFilter, BiConsumer<H, X> typeCopy) {
        this.state = state;
        this.type = type;
        this.prefix = prefix;
        this.headers = headers;
        this.pattern = pattern;
        this.typeFilter = typeFilter;
        this.typeCopy = typeCopy;
        state.services.add(this);
    }

    /** Creates the object, locked for the DMR; it keeps the uid the caller gave when the DR has no object of that uid. */
    public MethodResult<ValidationReport> create(DataRelease ddr, String dmrId, X object, ClientContext ctx) {
        synchronized (state) {
            if (!state.exists(ddr)) {
                return unknownRelease(ddr);
            }
            ValidationReport report = check(ddr, null, object.getBid());
            if (!isFatal(report)) {
                X stored = ServerState.copy(object);
                stored.setUid(newUid(ddr, stored));
                state.write(ddr, stored.getUid(), stored);
                state.locks.put(state.drId(ddr) + "/" + stored.getUid(), lock(ddr, dmrId, stored));
                report.setUid(stored.getUid());
                state.log(ctx, "ENV_CREATE", stored.getBid());
            }
            return MethodResult.success(report);
        }
    }

    public MethodResult<ValidationReport> update(DataRelease ddr, X object, ClientContext ctx) {
        return store(ddr, object.getUid(), ServerState.copy(object), ctx);
    }

    public MethodResult<ValidationReport> update(DataRelease ddr, U update, ClientContext ctx) {
        synchronized (state) {
            return store(ddr, update.getUid(), applied(ddr, update), ctx);
        }
    }

    public MethodResult<ValidationReport> validateForCreate(DataRelease ddr, X object, ClientContext ctx) {
        synchronized (state) {
            return state.exists(ddr) ? MethodResult.success(check(ddr, null, object.getBid())) : unknownRelease(ddr);
        }
    }

    public MethodResult<ValidationReport> validateForCreate(DataRelease ddr, U update, ClientContext ctx) {
        synchronized (state) {
            return state.exists(ddr) ? MethodResult.success(check(ddr, null, update.getBid())) : unknownRelease(ddr);
        }
    }

    public MethodResult<ValidationReport> validateForUpdate(DataRelease ddr, X object, ClientContext ctx) {
        synchronized (state) {
            return state.exists(ddr) ? MethodResult.success(check(ddr, object.getUid(), object.getBid())) : unknownRelease(ddr);
        }
    }

    public MethodResult<ValidationReport> validateForUpdate(DataRelease ddr, U update, ClientContext ctx) {
        synchronized (state) {
            if (!state.exists(ddr)) {
                return unknownRelease(ddr);
            }
            X merged = applied(ddr, update);
            return MethodResult.success(check(ddr, update.getUid(), merged == null ? null : merged.getBid()));
        }
    }

    /** Locks the object for a DMR; refused while another DMR holds it. */
    public MethodResult<BooleanStatus> addObjectToDMR(DataRelease ddr, String uid, String dmrId, ClientContext ctx) {
        synchronized (state) {
            X object = find(ddr, uid);
            if (object == null) {
                return MethodResult.success(new BooleanStatus(false, "Unknown uid " + uid));
            }
            LockSignature held = state.locks.get(state.drId(ddr) + "/" + uid);
            if (held != null && !held.getDmrId().equals(dmrId)) {
                return MethodResult.success(new BooleanStatus(false, object.getBid() + " is locked by DMR " + held.getDmrId()));
            }
            state.locks.put(state.drId(ddr) + "/" + uid, lock(ddr, dmrId, object));
            state.log(ctx, "ENV_LOCK", object.getBid());
            return MethodResult.success(new BooleanStatus(true, null));
        }
    }

    /** Raises "You are currently working on an invalid data release" when the DR or its minor DR is gone. */
    public MethodResult<BooleanStatus> removeObjectFromDMR(DataRelease ddr, String uid, ClientContext ctx) throws RemoteCUAException {
        synchronized (state) {
            if (!state.exists(ddr)) {
                throw new RemoteCUAException("You are currently working on an invalid data release: " + ddr);
            }
            LockSignature held = state.locks.remove(state.drId(ddr) + "/" + uid);
            if (held == null) {
                return MethodResult.success(new BooleanStatus(false, uid + " is not locked"));
            }
            state.log(ctx, "ENV_UNLOCK", held.getBid());
            return MethodResult.success(new BooleanStatus(true, null));
        }
    }

    public MethodResult<BooleanStatus> remove(DataRelease ddr, String uid, ClientContext ctx) {
        synchronized (state) {
            X object = find(ddr, uid);
            if (object == null) {
                return MethodResult.success(new BooleanStatus(false, "Unknown uid " + uid));
            }
            state.write(ddr, uid, null); // the DMR keeps its lock until removeObjectFromDMR
            state.log(ctx, "ENV_REMOVE", object.getBid());
            return MethodResult.success(new BooleanStatus(true, null));
        }
    }

    /** Answers busy while a job runs on the data release. */
    public MethodResult<X> retrieve(DataRelease ddr, String uid, ClientContext ctx) throws RemoteCUAException {
        synchronized (state) {
            for (Job job : state.jobs) {
                if (state.running.containsKey(job.getJobId()) && state.drId(job.getDataRelease()).equals(state.drId(ddr))) {
                    throw new RemoteCUAException("IsBusyException: job " + job.getJobId() + " runs on " + state.drId(ddr));
                }
            }
            X object = find(ddr, uid);
            return object == null ? MethodResult.<X>failure("Object " + uid + " does not exist in " + ddr)
                    : MethodResult.success(ServerState.copy(object));
        }
    }

    /** The objects of this type whose business id matches the pattern, with a state in force for part of the reference
     *  period (when one is given), and whose type the parameters accept. */
    @SuppressWarnings("unchecked")
    public MethodResult<H[]> query(DataRelease ddr, Q params, ClientContext ctx) {
        synchronized (state) {
            if (!state.exists(ddr)) {
                return unknownRelease(ddr);
            }
            Pattern like = like(pattern.apply(params));
            List<H> result = new ArrayList<H>();
            for (EnvObject object : state.view(ddr).values()) {
                if (type.isInstance(object) && (like == null || like.matcher(String.valueOf(object.getBid())).matches())
                        && (params.getReferencePeriod() == null || !covered(params.getReferencePeriod(), states(object)).isEmpty())) {
                    H header = header(type.cast(object));
                    if (typeFilter == null || typeFilter.test(params, header)) {
                        result.add(header);
                    }
                }
            }
            result.sort(Comparator.comparing(h -> String.valueOf(h.getBusinessId())));
            return MethodResult.success(result.toArray((H[]) Array.newInstance(headers.get().getClass(), 0)));
        }
    }

    /** The objects of the types asked for (all when none) that hold a header of the object. */
    public MethodResult<EnvObjectHeader[]> whereUsed(DataRelease ddr, String uid, WhereUsedQueryParameters params, ClientContext ctx) {
        synchronized (state) {
            if (find(ddr, uid) == null) {
                return MethodResult.failure("Object " + uid + " does not exist in " + ddr);
            }
            List<EnvObjectHeader> users = users(ddr, uid, EnvObject.class);
            users.removeIf(h -> params != null && !in(params.getObjectTypes(), EnvObjectHeaderHelper.convertDeprecatedEnvObjectType(h)));
            return MethodResult.success(users.toArray(new EnvObjectHeader[0]));
        }
    }

    /** The airspaces that hold a header of the object. */
    public MethodResult<AirspaceHeader[]> locatedIn(DataRelease ddr, String uid, LocatedInQueryParameters params, ClientContext ctx) {
        synchronized (state) {
            return state.exists(ddr) ? MethodResult.success(users(ddr, uid, Airspace.class).toArray(new AirspaceHeader[0]))
                    : unknownRelease(ddr);
        }
    }

    /** Renames the object, locked by the user's DMR; refused when the new business id is used. */
    public MethodResult<BooleanStatus> changeBId(DataRelease ddr, String uid, String newBid, DateTime airacDate,
            String userDmrId, ClientContext ctx) {
        synchronized (state) {
            X object = find(ddr, uid);
            LockSignature held = state.locks.get(state.drId(ddr) + "/" + uid);
            if (object == null || held == null || !held.getDmrId().equals(userDmrId)) {
                return MethodResult.success(new BooleanStatus(false, uid + " is not locked by DMR " + userDmrId));
            }
            ValidationReport report = check(ddr, uid, newBid);
            if (isFatal(report)) {
                return MethodResult.success(new BooleanStatus(false, report.getErrors()[0].getErrorMessage()));
            }
            X renamed = ServerState.copy(object);
            renamed.setBid(newBid);
            state.write(ddr, uid, renamed);
            state.log(ctx, "ENV_CHANGE_BID", object.getBid() + " -> " + newBid);
            return MethodResult.success(new BooleanStatus(true, null));
        }
    }

    /** The next free crisis id of this type: the prefix CR + the uid prefix, and one more than the highest number used. */
    public MethodResult<String> getProposedCrisisBid(DataRelease ddr, ClientContext ctx) {
        synchronized (state) {
            if (!state.exists(ddr)) {
                return unknownRelease(ddr);
            }
            Pattern crisis = Pattern.compile("CR" + prefix + "(\\d+)");
            int highest = 0;
            for (EnvObject object : state.view(ddr).values()) {
                Matcher m = crisis.matcher(String.valueOf(object.getBid()));
                if (type.isInstance(object) && m.matches()) {
                    highest = Math.max(highest, Integer.parseInt(m.group(1)));
                }
            }
            return MethodResult.success("CR" + prefix + (highest + 1));
        }
    }

    /** One entry per version: the previous ones, oldest first, then the current one. */
    public MethodResult<VersionInfo[]> versionSummary(DataRelease ddr, String uid, ClientContext ctx) {
        synchronized (state) {
            List<EnvObject> all = history(ddr, uid);
            if (all == null) {
                return MethodResult.failure("Object " + uid + " does not exist in " + ddr);
            }
            VersionInfo[] result = new VersionInfo[all.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = new VersionInfo();
                result[i].setCpId(i + 1);
                result[i].setNewStateId(uid + "." + (i + 1));
            }
            return MethodResult.success(result);
        }
    }

    public MethodResult<EnvObject> retrieveVersion(DataRelease ddr, String uid, long cpId, String versionId, ClientContext ctx) {
        synchronized (state) {
            List<EnvObject> all = history(ddr, uid);
            if (all == null || cpId < 1 || cpId > all.size()) {
                return MethodResult.failure("No version " + versionId + " of " + uid);
            }
            return MethodResult.success(ServerState.copy(all.get((int) cpId - 1)));
        }
    }

    /** The uid of a new object: the one the caller gave when no object has it, else the prefix and a number. */
    protected String newUid(DataRelease ddr, X object) {
        String uid = object.getUid();
        while (uid == null || state.find(ddr, uid) != null) {
            uid = state.nextId(prefix);
        }
        return uid;
    }

    /** The header of a stored object of this type. */
    H header(X object) {
        H header = headers.get();
        header.setUid(object.getUid());
        header.setBusinessId(object.getBid());
        if (typeCopy != null) {
            typeCopy.accept(header, object);
        }
        return header;
    }

    boolean serves(EnvObject object) {
        return type.isInstance(object);
    }

    protected X find(DataRelease ddr, String uid) {
        EnvObject object = state.exists(ddr) ? state.find(ddr, uid) : null;
        return type.isInstance(object) ? type.cast(object) : null;
    }

    /** The headers of the objects of the given kind that hold a header of the object, by business id. */
    protected List<EnvObjectHeader> users(DataRelease ddr, String uid, Class<? extends EnvObject> kind) {
        List<EnvObjectHeader> result = new ArrayList<EnvObjectHeader>();
        for (EnvObject object : state.view(ddr).values()) {
            if (kind.isInstance(object) && !uid.equals(object.getUid())) {
                for (EnvObjectHeader held : ServerState.headersIn(object)) {
                    if (uid.equals(held.getUid())) {
                        result.add(state.header(object));
                        break;
                    }
                }
            }
        }
        result.sort(Comparator.comparing(h -> String.valueOf(h.getBusinessId())));
        return result;
    }

    protected <T> MethodResult<T> unknownRelease(DataRelease ddr) {
        return MethodResult.failure("Unknown data release " + ddr);
    }

    private MethodResult<ValidationReport> store(DataRelease ddr, String uid, X object, ClientContext ctx) {
        synchronized (state) {
            if (!state.exists(ddr)) {
                return unknownRelease(ddr);
            }
            ValidationReport report = check(ddr, uid, object == null ? null : object.getBid());
            if (!isFatal(report)) {
                state.write(ddr, uid, object);
                state.log(ctx, "ENV_UPDATE", object.getBid());
                // validated again: it leaves the validation list
                state.validationList.getOrDefault(state.drId(ddr), new ArrayList<ListEntry>()).removeIf(e -> uid.equals(e.getAffectedUid()));
            }
            report.setUid(uid);
            return MethodResult.success(report);
        }
    }

    /** A copy of the stored object with the update's non-null members, null for an unknown uid. */
    private X applied(DataRelease ddr, U update) {
        X stored = find(ddr, update.getUid());
        if (stored == null) {
            return null;
        }
        X merged = ServerState.copy(stored);
        ServerState.merge(update, merged);
        return merged;
    }

    /** FATAL for an unknown uid (when updating) or a business id used by another object of this type. */
    private ValidationReport check(DataRelease ddr, String uid, String bid) {
        List<ValidationReportItem> errors = new ArrayList<ValidationReportItem>();
        if (uid != null && find(ddr, uid) == null) {
            errors.add(fatal("Unknown uid " + uid));
        }
        for (EnvObject other : state.view(ddr).values()) {
            if (type.isInstance(other) && bid != null && bid.equals(other.getBid()) && !other.getUid().equals(uid)) {
                errors.add(fatal("Business id " + bid + " already used"));
            }
        }
        ValidationReport report = new ValidationReport();
        report.setErrors(errors.toArray(new ValidationReportItem[0]));
        return report;
    }

    /** The report of a call on an unknown uid, as a create or validate of it gets. */
    static ValidationReport unknownUid(String uid) {
        ValidationReport report = new ValidationReport();
        report.setErrors(new ValidationReportItem[] {fatal("Unknown uid " + uid)});
        return report;
    }

    static ValidationReportItem fatal(String message) {
        ValidationReportItem item = new ValidationReportItem();
        item.setClassification(ValidationClassification.FATAL);
        item.setErrorMessage(message);
        return item;
    }

    private static boolean isFatal(ValidationReport report) {
        return report.getErrors().length > 0;
    }

    LockSignature lock(DataRelease ddr, String dmrId, EnvObject object) {
        LockSignature lock = new LockSignature();
        lock.setDmrId(dmrId);
        lock.setBid(object.getBid());
        lock.setUid(object.getUid());
        lock.setDrId(state.drId(ddr));
        return lock;
    }

    private List<EnvObject> history(DataRelease ddr, String uid) {
        X current = find(ddr, uid);
        if (current == null) {
            return null;
        }
        List<EnvObject> all = new ArrayList<EnvObject>(state.versions.getOrDefault(state.drId(ddr) + "/" + uid, List.of()));
        all.add(current);
        return all;
    }

    /** The states of an env object (its getStates()), null when it has none. */
    static EnvObjectState[] states(EnvObject object) {
        try {
            return (EnvObjectState[]) object.getClass().getMethod("getStates").invoke(object);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The parts of the period that the states' periods cover, in state order; no states, or a state without a
     *  period, cover it all. A null bound is open. */
    static List<Period> covered(Period period, EnvObjectState[] states) {
        List<Period> result = new ArrayList<Period>();
        for (EnvObjectState s : states == null || states.length == 0 ? new EnvObjectState[] {new EnvObjectState()} : states) {
            Period part = new Period();
            part.setStart(s.getPeriod() == null ? period.getStart() : bound(period.getStart(), s.getPeriod().getStart(), 1));
            part.setEnd(s.getPeriod() == null ? period.getEnd() : bound(period.getEnd(), s.getPeriod().getEnd(), -1));
            if (part.getStart() == null || part.getEnd() == null || part.getStart().compareTo(part.getEnd()) < 0) {
                result.add(part);
            }
        }
        return result;
    }

    /** The state of the object in force at the date (a state without a period always is), null when none. */
    static EnvObjectState validAt(EnvObject object, DateTime date) {
        EnvObjectState[] states = states(object);
        for (EnvObjectState s : states == null ? new EnvObjectState[0] : states) {
            Period p = s.getPeriod();
            if (p == null || (p.getStart() == null || p.getStart().compareTo(date) <= 0) && (p.getEnd() == null || date.compareTo(p.getEnd()) < 0)) {
                return s;
            }
        }
        return null;
    }

    /** The later (sign 1) or earlier (sign -1) of two bounds, where null is open. */
    private static DateTime bound(DateTime a, DateTime b, int sign) {
        return a == null ? b : b == null ? a : a.compareTo(b) * sign >= 0 ? a : b;
    }

    /** The SQL-LIKE pattern of QueryPatternEncoder as a regular expression; null matches all. */
    static Pattern like(String like) {
        if (like == null) {
            return null;
        }
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < like.length(); i++) {
            char c = like.charAt(i);
            if (c == '\\' && i + 1 < like.length()) {
                regex.append(Pattern.quote(String.valueOf(like.charAt(++i))));
            } else if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    /** True when the value is one of the wanted ones; no wanted values accept all. */
    static boolean in(Object[] wanted, Object value) {
        return wanted == null || wanted.length == 0 || Arrays.asList(wanted).contains(value);
    }
}
