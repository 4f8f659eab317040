package unnamed;

import java.util.Locale;

/** Money amounts as shown to the user: two decimals. */
public class MoneyUtils {
    public static String format(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    public static String formatMoney(double money) {
        return format(money);
    }
}
