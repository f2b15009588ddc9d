package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.model.ChmiDataRelease;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.task.cua.CuaClientService;
import selveria.cfmu.chmi.task.env.ProcessCuaServiceProvider;
import selveria.cfmu.cua.domain.env.EnvObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the caller's part in the tests: a controller implementing the given ...ControllerStub interfaces,
 * which records every call, answers prompts with OK and selections with the first item, unless told otherwise.
 */
public final class ControllerRecorder implements InvocationHandler {

    /**
     * Each entry is the method name followed by the call's arguments.
     */
    private final List<Object[]> calls = new ArrayList<Object[]>();
    /**
     * Keyed by method name only, so all overloads of a name share one answer.
     */
    private final Map<String, Object> answers = new HashMap<String, Object>();
    private final Object proxy;

    public ControllerRecorder(final Class<?>... stubs) {
        // One proxy implements every given stub; as() only casts it, so asking for a stub not
        // given fails where the result is used.
        proxy = Proxy.newProxyInstance(getClass().getClassLoader(), stubs, this);
    }

    /** The controller, as the given stub type. */
    @SuppressWarnings("unchecked")
    public <T> T as(final Class<T> stub) {
        return (T) proxy;
    }

    /** Starts a new stand-in server and gives its operational data release. */
    public static ChmiDataRelease newServer() throws ServiceException {
        CuaClientService.disconnect();
        // The first release returned is taken as the operational one.
        return DataReleaseTaskHelper.toChmiDataRelease(CuaServiceProvider.retrieveAllDataReleases("tester")).get(0);
    }

    /** Starts a new stand-in server, makes its operational data release current and opens the DMR DMR1 on it. */
    public static ChmiDataRelease newServerWithDmr1() throws ServiceException {
        ChmiDataRelease dr = newServer();
        ChmiAccess.getChmiControllerInstance().setCurrentDataRelease(dr, null);
        ProcessCuaServiceProvider.create("tester", "DMR1", "first");
        return dr;
    }

    /** Creates the object with that business id in the current data release, locked for DMR1; gives its uid. */
    public static String create(final EnvObject object, final String bid) throws ServiceException {
        object.setBid(bid);
        return selveria.cfmu.chmi.task.env.CuaServiceProvider.create("tester",
                ChmiAccess.getChmiControllerInstance().getCurrentDataRelease().getCuaDataRelease(), "DMR1", object).getUid();
    }

    /** A usage context whose responsible controller is this one. */
    public UsageContext context() {
        return new UsageContext(as(selveria.cfmu.chmi.controller.ControllerStub.class), "tester");
    }

    /** Answers every later call of the method with the value. */
    public ControllerRecorder answer(final String method, final Object value) {
        answers.put(method, value);
        return this;
    }

    /** The arguments of each call of the method, in order. */
    public List<Object[]> callsTo(final String method) {
        List<Object[]> result = new ArrayList<Object[]>();
        for (Object[] call : calls) {
            if (call[0].equals(method)) {
                // Drops the method name so index 0 is the first argument.
                result.add(Arrays.copyOfRange(call, 1, call.length));
            }
        }
        return result;
    }

    /** The messages shown to the user, one "LEVEL: message" each. */
    public List<String> messages() {
        List<String> result = new ArrayList<String>();
        for (Object[] args : callsTo("notifyMessage")) {
            // For notifyMessage, argument 0 is the level and argument 3 the text.
            result.add(args[0] + ": " + args[3]);
        }
        return result;
    }

    public Object invoke(final Object self, final Method method, final Object[] args) {
        // args is null for methods without parameters.
        Object[] call = new Object[(args == null ? 0 : args.length) + 1];
        call[0] = method.getName();
        if (args != null) {
            System.arraycopy(args, 0, call, 1, args.length);
        }
        // Recorded before answering, so answered calls also appear in callsTo.
        calls.add(call);
        // containsKey, not a null check, so an explicit null answer still wins over the defaults
        // below.
        if (answers.containsKey(method.getName())) {
            return answers.get(method.getName());
        }
        Class<?> type = method.getReturnType();
        if (type == PromptChoices.class) {
            return PromptChoices.OK;
        }
        // Only methods named select... pick, from their first List argument: the first item, or
        // null for an empty list.
        if (args != null && method.getName().startsWith("select")) {
            for (Object arg : args) {
                if (arg instanceof List) {
                    return ((List<?>) arg).isEmpty() ? null : ((List<?>) arg).get(0);
                }
            }
        }
        // Object's toString also goes through the proxy and needs a String.
        if (method.getName().equals("toString") || method.getName().equals("getName")) {
            return "controller";
        }
        // A null for a primitive return would fail on unboxing; this also makes equals false, even
        // on the proxy itself, and hashCode 0.
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        return null;
    }
}
