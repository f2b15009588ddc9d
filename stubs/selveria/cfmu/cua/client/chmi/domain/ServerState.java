/* Stand-in for the CUA server (not the real NM code): the in-memory state that its services share. */
package selveria.cfmu.cua.client.chmi.domain;

import selveria.cfmu.airspace.iem.EnvObjectHeader;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.env.DataReleaseType;
import selveria.cfmu.cua.domain.env.EnvObject;
import selveria.cfmu.cua.domain.env.EnvObjectType;
import selveria.cfmu.cua.domain.env.process.DMRSignature;
import selveria.cfmu.cua.domain.env.process.DRId;
import selveria.cfmu.cua.domain.env.process.DataRelease;
import selveria.cfmu.cua.domain.env.process.Job;
import selveria.cfmu.cua.domain.env.process.ListEntry;
import selveria.cfmu.cua.domain.env.process.LockSignature;
import selveria.cfmu.cua.domain.env.process.MDR;
import selveria.cfmu.cua.domain.env.process.PRV;
import selveria.cfmu.cua.domain.logging.ClassificationProperty;
import selveria.cfmu.cua.domain.logging.ClassificationPropertyDateTimeValue;
import selveria.cfmu.cua.domain.logging.ClassificationPropertyStringValue;
import selveria.cfmu.cua.domain.logging.LoggingEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

class ServerState {
    /** The env objects of each major or prevalidation data release: DR id, then uid. */
    final Map<String, Map<String, EnvObject>> objects = new LinkedHashMap<String, Map<String, EnvObject>>();
    /** The open minor DRs by id. */
    final Map<String, MinorRelease> minors = new LinkedHashMap<String, MinorRelease>();
    /** The previous versions of each object, oldest first: DR id + "/" + uid. */
    final Map<String, List<EnvObject>> versions = new LinkedHashMap<String, List<EnvObject>>();
    /** The locks that DMRs hold: DR id + "/" + uid. */
    final Map<String, LockSignature> locks = new LinkedHashMap<String, LockSignature>();
    /** The env object services, which make the headers of their objects. */
    final List<EnvObjectService<?, ?, ?, ?>> services = new ArrayList<EnvObjectService<?, ?, ?, ?>>();
    private int sequence;

    synchronized String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /** The data release that a call names: one whose id names an open minor DR (as createMiDR returns it) is
     *  that minor DR over its major DR. */
    DataRelease resolve(DataRelease ddr) {
        MinorRelease minor = ddr == null ? null : minors.get(ddr.getId());
        return minor == null ? ddr : new DataRelease(minor.major.getId(), minor.major.getKind(), minor.id);
    }

    /** The id of the major or prevalidation DR that a call works on. */
    String drId(DataRelease ddr) {
        return ddr == null ? null : resolve(ddr).getId();
    }

    /** The objects of a major or prevalidation DR, null for an unknown one. */
    Map<String, EnvObject> majorObjects(DataRelease ddr) {
        return ddr == null ? null : objects.get(drId(ddr));
    }

    /** The open minor DR that a mixed data release names, null for a plain one. */
    MinorRelease minor(DataRelease ddr) {
        String minorId = ddr == null ? null : resolve(ddr).getMinorId();
        return minorId == null ? null : minors.get(minorId);
    }

    /** True when the data release exists (with its minor DR, for a mixed one). */
    boolean exists(DataRelease ddr) {
        return majorObjects(ddr) != null && (resolve(ddr).getMinorId() == null || minor(ddr) != null);
    }

    /** The objects seen through a data release: the major DR's, with a minor DR's writes on top. */
    Map<String, EnvObject> view(DataRelease ddr) {
        Map<String, EnvObject> result = new LinkedHashMap<String, EnvObject>(majorObjects(ddr));
        MinorRelease minor = minor(ddr);
        if (minor != null) {
            for (Map.Entry<String, EnvObject> e : minor.written.entrySet()) {
                if (e.getValue() == null) {
                    result.remove(e.getKey());
                } else {
                    result.put(e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }

    EnvObject find(DataRelease ddr, String uid) {
        return view(ddr).get(uid);
    }

    /** Writes an object (null removes it) through a data release, keeping the previous version. */
    void write(DataRelease ddr, String uid, EnvObject object) {
        EnvObject previous = find(ddr, uid);
        if (previous != null) {
            versions.computeIfAbsent(drId(ddr) + "/" + uid, k -> new ArrayList<EnvObject>()).add(previous);
        }
        MinorRelease minor = minor(ddr);
        if (minor != null) {
            minor.written.put(uid, object);
        } else if (object == null) {
            majorObjects(ddr).remove(uid);
        } else {
            majorObjects(ddr).put(uid, object);
        }
    }

    /** A deep copy, so that no caller shares the server's objects. */
    @SuppressWarnings("unchecked")
    static <T extends Serializable> T copy(T value) {
        if (value == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot copy " + value.getClass().getName(), e);
        }
    }

    /** Deep copies of the update's non-null members into the target: a state goes to the target's state of the
     *  same period, or is added; a member that wraps its value (getValue()) gives the value. */
    static void merge(Object update, Object target) {
        for (Method getter : update.getClass().getMethods()) {
            String name = getter.getName();
            if (getter.getParameterCount() != 0 || !name.startsWith("get") || name.equals("getClass") || name.equals("getUid")) {
                continue;
            }
            Object value = invoke(getter, update);
            if (value == null) {
                continue;
            }
            Method targetGetter = method(target, name);
            Method setter = setter(target, "set" + name.substring(3));
            if (setter == null || targetGetter == null) {
                continue;
            }
            Class<?> wanted = setter.getParameterTypes()[0];
            if (!wanted.isInstance(value) && method(value, "getValue") != null) {
                value = invoke(method(value, "getValue"), value);
            }
            if (name.equals("getStates") && value.getClass().isArray() && wanted.isArray()) {
                Object[] states = mergeStates((Object[]) value, (Object[]) invoke(targetGetter, target), wanted.getComponentType());
                invoke(setter, target, (Object) states); // one argument, not the varargs array
            } else if (wanted.isInstance(value)) {
                invoke(setter, target, value instanceof Serializable ? copy((Serializable) value) : value);
            }
        }
    }

    private static Object[] mergeStates(Object[] updates, Object[] states, Class<?> stateType) {
        List<Object> result = new ArrayList<Object>(states == null ? List.of() : Arrays.asList(states));
        for (Object update : updates) {
            Object period = invoke(method(update, "getPeriod"), update);
            Object state = null;
            for (Object candidate : result) {
                Period p = (Period) invoke(method(candidate, "getPeriod"), candidate);
                if (period instanceof Period && p != null && Objects.equals(p.getStart(), ((Period) period).getStart())
                        && Objects.equals(p.getEnd(), ((Period) period).getEnd())) {
                    state = candidate;
                }
            }
            if (state == null) {
                try {
                    state = stateType.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                result.add(state);
            }
            merge(update, state);
        }
        return result.toArray((Object[]) Array.newInstance(stateType, result.size()));
    }

    private static Method method(Object target, String name) {
        try {
            return target.getClass().getMethod(name);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static Method setter(Object target, String name) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1) {
                return m;
            }
        }
        return null;
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every header that a value holds, searched through its fields and arrays. */
    static List<EnvObjectHeader> headersIn(Object value) {
        List<EnvObjectHeader> result = new ArrayList<EnvObjectHeader>();
        collect(value, result, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
        return result;
    }

    private static void collect(Object value, List<EnvObjectHeader> result, Set<Object> seen) {
        if (value == null || !seen.add(value)) {
            return;
        }
        if (value instanceof EnvObjectHeader) {
            result.add((EnvObjectHeader) value);
        } else if (value instanceof Object[]) {
            for (Object element : (Object[]) value) {
                collect(element, result, seen);
            }
        } else if (value.getClass().getName().startsWith("selveria.")) {
            for (Class<?> c = value.getClass(); c != null && c.getName().startsWith("selveria."); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        try {
                            collect(field.get(value), result, seen);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }

    /** The header of a stored object, made by the service of its type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    EnvObjectHeader header(EnvObject object) {
        for (EnvObjectService service : services) {
            if (service.serves(object)) {
                return service.header(object);
            }
        }
        throw new IllegalArgumentException("No service for " + object.getClass().getName());
    }

    // ---- DMRs, data releases, jobs and log events ----
    /** The properties of every log event, in this order (DisplayOpenMinorDrListTask reads User and Time). */
    static final String[] LOG_PROPERTIES = {"Event Id", "Classification", "User", "Severity", "DR Id", "MiDR Id", "Time", "Detail"};
    /** The stand-in logs only operations that it carried out. */
    static final String LOG_SEVERITY = "INFO";
    /** A data-release job does its work when it starts: it has finished, or failed, by the time the caller sees it.
     *  A job run in the background stays RUNNING until its report is read, which does its work, or it is stopped. */
    static final String JOB_FINISHED = "FINISHED";
    static final String JOB_FAILED = "FAILED";
    static final String JOB_RUNNING = "RUNNING";

    /** The DMRs by id. */
    final Map<String, DMRSignature> dmrs =
            new LinkedHashMap<String, DMRSignature>();
    /** The major DRs by DR id. */
    final Map<String, MDR> mdrs =
            new LinkedHashMap<String, MDR>();
    /** The prevalidation DRs by DR id. */
    final Map<String, PRV> prvs =
            new LinkedHashMap<String, PRV>();
    /** The major DR that each subscribed prevalidation DR receives the commits of: PRV id, then MDR id. */
    final Map<String, String> subscriptions = new LinkedHashMap<String, String>();
    /** The DRs where daylight-saving time is active. */
    final List<String> dstActive = new ArrayList<String>();
    /** The jobs, oldest first, and the report text of each by job id. */
    final List<Job> jobs = new ArrayList<Job>();
    final Map<Integer, StringBuilder> jobReports = new LinkedHashMap<Integer, StringBuilder>();
    /** The work still to do of each running job, by job id. */
    final Map<Integer, Runnable> running = new LinkedHashMap<Integer, Runnable>();
    /** The report list (committed changes) and the validation list (objects to validate again: env validation
     *  findings and the users of a committed change) of each DR id. */
    final Map<String, List<ListEntry>> reportList =
            new LinkedHashMap<String, List<ListEntry>>();
    final Map<String, List<ListEntry>> validationList =
            new LinkedHashMap<String, List<ListEntry>>();
    /** The log events, oldest first. */
    final List<LoggingEvent> events = new ArrayList<LoggingEvent>();
    private int lastJobId;

    {
        // the one operational major DR that the server starts with, released at the start of the current AIRAC
        // cycle (cycle YYNN is the NN-th 28-day cycle starting in 20YY, from 2401 on 25 Jan 2024)
        long cycle = 28L * 24 * 60 * 60 * 1000;
        long epoch = 1706140800000L;
        long start = epoch + Math.floorDiv(System.currentTimeMillis() - epoch, cycle) * cycle;
        java.time.LocalDate day = java.time.Instant.ofEpochMilli(start).atZone(java.time.ZoneOffset.UTC).toLocalDate();
        int airac = (day.getYear() % 100) * 100 + (day.getDayOfYear() - 1) / 28 + 1;
        String id = nextId("MDR");
        mdrs.put(id, new MDR(id,
                new DRId(1, airac, new DateTime(start)),
                DataReleaseType.OPS));
        objects.put(id, new LinkedHashMap<String, EnvObject>());
    }

    static String user(ClientContext ctx) {
        return ctx == null ? null : ctx.getClientId();
    }

    /** Records a log event of the context's user, now. */
    void log(ClientContext ctx, String classification, String detail) {
        log(ctx, null, classification, detail);
    }

    /** Records a log event about a data release (its DR id and minor DR id). */
    synchronized void log(ClientContext ctx, DataRelease ddr, String classification, String detail) {
        Object[] values = {"EV" + (events.size() + 1), classification, user(ctx), LOG_SEVERITY, ddr == null ? "" : drId(ddr),
            ddr == null || ddr.getMinorId() == null ? "" : ddr.getMinorId(), DateHelper.createDateTime(), detail};
        ClassificationProperty[] properties =
                new ClassificationProperty[values.length];
        for (int i = 0; i < values.length; i++) {
            properties[i] = new ClassificationProperty(LOG_PROPERTIES[i],
                    values[i] instanceof DateTime
                    ? new ClassificationPropertyDateTimeValue((DateTime) values[i])
                    : new ClassificationPropertyStringValue((String) values[i]));
        }
        events.add(new LoggingEvent(classification, properties));
    }

    /** Records a job on a data release, started now by the context's user, and logs it. The caller does the
     *  work at once, so the job is FINISHED, or hands it to runInBackground(); report() adds to its report text,
     *  fail() marks it FAILED. Returns the server's record: hand the caller a copy. */
    synchronized Job startJob(ClientContext ctx, DataRelease ddr, String description) {
        DateTime now = DateHelper.createDateTime();
        Job job = new Job();
        job.setJobId(++lastJobId);
        job.setDescription(description);
        job.setDataRelease(resolve(ddr));
        job.setCreationTime(now);
        job.setStatus(JOB_FINISHED);
        job.setCreationStatus(new BooleanStatus(true, "Job " + lastJobId + " started"));
        jobs.add(job);
        jobReports.put(lastJobId, new StringBuilder("Job " + lastJobId + " " + description + " on " + ddr + ", started by "
                + user(ctx) + " at " + now + "\n"));
        log(ctx, ddr, "JOB_START", "Job " + lastJobId + " " + description);
        return job;
    }

    /** Leaves a started job RUNNING, with the work it does when it runs (see finish). */
    synchronized void runInBackground(Job job, Runnable work) {
        job.setStatus(JOB_RUNNING);
        running.put(job.getJobId(), work);
    }

    /** Runs a running job's work: it ends FINISHED, unless the work fails it. Nothing for an ended job. */
    synchronized void finish(Job job) {
        Runnable work = running.remove(job.getJobId());
        if (work != null) {
            job.setStatus(JOB_FINISHED);
            work.run();
        }
    }

    /** Ends a running job without its work, as "cancelled" or "killed"; refused for an ended job. */
    synchronized BooleanStatus stop(ClientContext ctx, Job job, String how) {
        if (running.remove(job.getJobId()) == null) {
            return new BooleanStatus(false, "Job " + job.getJobId() + " cannot be " + how + ": it has ended (" + job.getStatus() + ")");
        }
        DateTime now = DateHelper.createDateTime();
        job.setStatus(how.toUpperCase());
        report(job, "Job " + job.getJobId() + " " + how + " by " + user(ctx) + " at " + now);
        log(ctx, job.getDataRelease(), "JOB_STOP", "Job " + job.getJobId() + " " + how);
        return new BooleanStatus(true, "Job " + job.getJobId() + " " + how);
    }

    /** Adds a line to the report text of a job. */
    synchronized void report(Job job, String line) {
        jobReports.get(job.getJobId()).append(line).append('\n');
    }

    /** Adds a line to the report text of a job and marks it FAILED. */
    synchronized void fail(Job job, String line) {
        report(job, line);
        job.setStatus(JOB_FAILED);
    }

    /** A job the server refused to start (not recorded): false creation status with the reason. */
    static Job refused(String description, String reason) {
        Job job = new Job();
        job.setDescription(description);
        job.setCreationStatus(new BooleanStatus(false, reason));
        return job;
    }

    /** The recorded job of that id on that DR (and of that creation time, when given), null when none. */
    synchronized Job job(DataRelease ddr, int jobId, DateTime creationTime) {
        for (Job job : jobs) {
            if (job.getJobId() == jobId && ddr != null && job.getDataRelease().getId().equals(drId(ddr))
                    && (creationTime == null || creationTime.equals(job.getCreationTime()))) {
                return job;
            }
        }
        return null;
    }

    /** The env object type of a stored object. */
    static EnvObjectType typeOf(EnvObject object) {
        switch (EnvObject.discriminator(object)) {
            case _env_rs_AbstractRestriction: return EnvObjectType.RESTRICTION;
            case _env_rg_RestrictionGroup: return EnvObjectType.RESTRICTIONGROUP;
            case _env_ad_Aerodrome: return EnvObjectType.AERODROME;
            case _env_ab_Airblock: return EnvObjectType.AIRBLOCK;
            case _env_ac_AircraftType: return EnvObjectType.AIRCRAFT;
            case _env_as_Airspace: return EnvObjectType.AIRSPACE;
            case _env_fw_Flow: return EnvObjectType.FLOW;
            case _env_pt_Point: return EnvObjectType.POINT;
            case _env_rl_ReferenceLocation: return EnvObjectType.REFLOC;
            case _env_rt_Route: return EnvObjectType.ROUTE;
            case _env_tv_TrafficVolume: return EnvObjectType.TRAFFICVOLUME;
            case _env_ut_Unit: return EnvObjectType.UNIT;
            case _env_az_AerodromeSet: return EnvObjectType.SETOFAERODROME;
            case _env_vs_TrafficVolumeSet: return EnvObjectType.TRAFFICVOLUMESET;
            default: throw new IllegalArgumentException("Not a stored env object: " + object);
        }
    }

    /** True when the value matches the SQL-LIKE pattern; a null or empty pattern matches all. */
    static boolean like(String pattern, String value) {
        return pattern == null || pattern.isEmpty() || EnvObjectService.like(pattern).matcher(String.valueOf(value)).matches();
    }
}
