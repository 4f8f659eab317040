/*
 * Every method passes its value straight to ConvertUtils, so the several names differ only for
 * their callers.
 */
package unnamed;

/** Request parameter text from values. */
public class ParamUtils {
    public static String toParam(Object value) { return ConvertUtils.asString(value); }
    public static String asString(Object value) { return ConvertUtils.asString(value); }
    public static String safeString(Object value) { return ConvertUtils.asString(value); }
    public static int toInt(Object value) { return ConvertUtils.toInt(value); }
}
