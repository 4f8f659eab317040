package unnamed;

/** Checks the ids that an ad click hands on. */
public class AdUtil {
    /** An ad id is valid when it is a positive number. */
    public static boolean isValid(int adId) {
        return adId > 0;
    }
}
