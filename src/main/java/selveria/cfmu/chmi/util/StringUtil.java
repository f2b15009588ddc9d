package selveria.cfmu.chmi.util;

/**
 * String utilities.
 */
public final class StringUtil {

    private StringUtil() {
        // static class
    }

    /**
     * @return the first count characters of the text, the whole text if shorter, "" for null
     */
    public static String getFirstXChars(final int count, final String text) {
        if (text == null) {
            return "";
        }
        return text.length() <= count ? text : text.substring(0, count);
    }
}
