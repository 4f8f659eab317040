/*
 * format rounds half up through BigDecimal, so 2.345 prints as 2.35, always with a dot separator.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Locale;

/** Amounts of money with two decimals. */
public class MoneyFormatter {

    public static String format(double money) {
        return String.format(Locale.US, "%.2f", round(money));
    }

    public static double round(double money) {
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
