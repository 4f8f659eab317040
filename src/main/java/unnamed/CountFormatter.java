package unnamed;

/** The text of a new-message badge: the count, or 99+ above 99. */
public class CountFormatter {

    public static String format(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
