package unnamed;

/** Checks the jump type of a found/banner entry before it is dispatched as a push target. */
public class ValidationUtil {
    /** A jump type is valid when it is a positive number. */
    public static boolean isValidType(int type) {
        return type > 0;
    }
}
