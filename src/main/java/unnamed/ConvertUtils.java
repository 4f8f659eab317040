/*
 * Turns loose values (numbers, Gson JSON elements, other objects, null) into strings and numbers
 * for request parameters and models. Every conversion starts from asString, so null and JSON null
 * act like "". Numeric text that can't be parsed gives 0 rather than an exception. The many
 * one-line aliases at the end give no extra behaviour.
 */
package unnamed;

import com.google.gson.JsonElement;

/**
 * Value conversions used to fill request parameters and read models. Null gives "" or 0, and a
 * text that is no number gives 0.
 */
public class ConvertUtils {

    public static String asString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof JsonElement) {
            JsonElement element = (JsonElement) value;
            // A JSON primitive gives its raw value, so a JSON string comes back without quotes. A
            // JSON object or array gives its JSON text.
            return element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        return String.valueOf(value);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static int toInt(Object value) {
        // The cast truncates toward zero and saturates at the int limits: "3.9" gives 3, "-3.9"
        // gives -3, and "1e12" gives Integer.MAX_VALUE.
        return (int) toDouble(value);
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = asString(value).trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return (long) toDouble(text);
        }
    }

    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        String text = asString(value).trim();
        // Text that is empty after trimming (null, JSON null, "  ") gives 0 without trying to
        // parse it.
        if (text.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Every alias from here to the end only forwards: longToString to String.valueOf, and each of
     * the rest to asString, toInt or toLong. None of them formats differently, whatever its name
     * says.
     */
    public static String toStr(Object value) { return asString(value); }
    public static String longToString(long value) { return String.valueOf(value); }
    public static String intToString(Object value) { return asString(value); }
    public static String objectToString(Object value) { return asString(value); }
    public static String convertToString(Object value) { return asString(value); }
    public static String toString(Object value) { return asString(value); }
    public static String toStringValue(Object value) { return asString(value); }
    public static String valueOf(Object value) { return asString(value); }
    public static String convert(Object value) { return asString(value); }
    public static String toSafeString(Object value) { return asString(value); }
    public static String toJson(Object value) { return asString(value); }
    public static String toNonNullString(Object value) { return asString(value); }
    public static String toText(Object value) { return asString(value); }
    public static String fromLong(Object value) { return asString(value); }
    public static String fromObject(Object value) { return asString(value); }
    public static String stringify(Object value) { return asString(value); }
    public static int parseInt(Object value) { return toInt(value); }
    public static int toIntValue(Object value) { return toInt(value); }
    public static long parseLong(Object value) { return toLong(value); }
    public static long toLongValue(Object value) { return toLong(value); }
}
