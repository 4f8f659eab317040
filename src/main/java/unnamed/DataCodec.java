package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Text helpers of the record/edit engine: null-safe comparisons, and the Base64 form in which a
 * project's JSON is stored.
 */
public class DataCodec {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSameText(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isSameData(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static String encode(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** Returns null when the data is not Base64. */
    public static String decode(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(Base64.decode(data, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
