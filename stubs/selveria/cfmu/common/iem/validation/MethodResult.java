/* Stand-in for the CUA client library (not the real NM code): the envelope of every server answer. */
package selveria.cfmu.common.iem.validation;

import java.io.Serializable;

public class MethodResult<T> implements Serializable {
    private final T result;
    private final String error;

    private MethodResult(T result, String error) {
        this.result = result;
        this.error = error;
    }

    public static <T> MethodResult<T> success(T result) {
        return new MethodResult<T>(result, null);
    }

    public static <T> MethodResult<T> failure(String error) {
        return new MethodResult<T>(null, error);
    }

    public T getResult() {
        return result;
    }

    /** The server's error message, null when the call succeeded. */
    public String getError() {
        return error;
    }
}
