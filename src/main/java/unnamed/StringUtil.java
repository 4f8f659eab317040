/*
 * Helpers for list texts: blank tests, null-to-empty conversion, counts in units of ten thousand,
 * and money with two decimals.
 */
package unnamed;

import java.text.DecimalFormat;

/** String tests and the count/money formats of the lists ("1.2w" from ten thousand on). */
public class StringUtil {

    /**
     * Trims first, so "  " counts as empty here, though StringUtils.isEmpty treats it as not
     * empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean notEmpty(String text) {
        return !isEmpty(text);
    }

    public static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatCount(long count) {
        if (count < 10000) {
            // Negative counts show as "0"; 9999 stays "9999".
            return String.valueOf(Math.max(count, 0));
        }
        // At most one decimal: 10000 gives "1w" and 12345 gives "1.2w".
        return new DecimalFormat("0.#").format(count / 10000.0) + "w";
    }

    public static String formatNumber(Object count) {
        return formatCount(ConvertUtils.toLong(count));
    }

    public static String formatMoney(float money) {
        // Always two decimals: 3.5f gives "3.50".
        return new DecimalFormat("0.00").format(money);
    }
}
