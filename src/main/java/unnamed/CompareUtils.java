package unnamed;

import android.text.TextUtils;

public class CompareUtils {
    /** Null-safe: two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
