package selveria.cfmu.chmi.util;

import selveria.cfmu.common.em.ComplexModelObject;
import selveria.cfmu.cua.domain.DateTime;

import java.util.Arrays;
import java.util.Objects;

/**
 * Null-safe comparison and copy of model values.
 */
public final class ModelUtils {

    private ModelUtils() {
        // static class
    }

    public static boolean equals(final Object a, final Object b) {
        return Objects.equals(a, b);
    }

    /**
     * @return whether both arrays are null, or have equal elements in the same order
     */
    public static boolean equals(final Object[] a, final Object[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * Strings are immutable, so the same reference serves as the copy.
     */
    public static String copy(final String value) {
        return value;
    }

    /**
     * @return a copy of the array, of the same runtime type, holding a copy of every element; null
     *         for null
     */
    public static ComplexModelObject[] copy(final ComplexModelObject[] values) {
        if (values == null) {
            return null;
        }
        // clone keeps the runtime array type; the loop then replaces every element with its own
        // copy.
        final ComplexModelObject[] copy = values.clone();
        for (int i = 0; i < copy.length; i++) {
            // Null elements stay null instead of failing.
            copy[i] = copy[i] == null ? null : copy[i].copy();
        }
        return copy;
    }

    public static DateTime copy(final DateTime value) {
        // A new instance with the same time, so the copy and the original are never the same
        // object.
        return value == null ? null : new DateTime(value.getTime());
    }
}
