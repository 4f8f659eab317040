/*
 * Small system helpers: encodePath percent-encodes each segment of a path, and isLandscape reads
 * the orientation from the current configuration, returning false for a null context.
 */
package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.Locale;

public class SystemUtils {

    private static StringBuilder builder = new StringBuilder();
    private static Formatter formatter = new Formatter(builder, Locale.getDefault());

    /**
     * 对路径进行编码
     */
    public static String encodePath(String url) {
        // Example: "a b//c+d" splits into "a b", "" and "c+d"; the empty segment is dropped and
        // the others are encoded, giving "/a+b/c%2Bd" before the space step below. String.split
        // also drops trailing empty segments.
        String[] split = url.split("/");
        int len = split.length;
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < len; i++) {
                String part = split[i];
                if (!TextUtils.isEmpty(part)) {
                    sb.append("/").append(URLEncoder.encode(part, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // URLEncoder writes a space as "+", and this turns it into "%20"; a literal plus sign was
        // already "%2B". If no segment survives, as with "/" or "", the input is returned
        // unchanged.
        return !TextUtils.isEmpty(sb) ? sb.toString().replace("+", "%20") : url;
    }


    /**
     * 判断是否横屏
     */
    public static boolean isLandscape(Context context) {
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            return Configuration.ORIENTATION_LANDSCAPE == configuration.orientation;
        }
        return false;
    }

}
