/*
 * Null-safe string helpers in which only null and "" count as empty.
 */
package unnamed;

/** Null-safe text helpers. */
public class StringUtils {

    public static boolean isEmpty(String text) {
        // No trimming: " " is not empty here, unlike StringUtil.isEmpty.
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String safeString(Object value) { return valueOf(value); }
    public static String toSafeString(String text) { return text == null ? "" : text; }

    /** The number in the text, 0 when there is none. */
    public static long toNumber(String text) {
        return ConvertUtils.toLong(text);
    }

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal; otherwise a.equals(b) decides, so null and "" differ.
        return a == null ? b == null : a.equals(b);
    }
}
