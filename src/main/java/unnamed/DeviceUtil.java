/*
 * Stateless static helpers. They read Gson JSON without throwing on missing or wrong-typed
 * members, fit a layout to a video's aspect ratio, cut, mask and format strings, and read process,
 * network and device id from the system. They also delete directory trees.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.regex.Pattern;

/** Device, JSON and text helpers of the old screens and models. */
public class DeviceUtil {

    /**
     * Gives null, not an exception, when the element is missing or isn't a JSON object.
     */
    public static JsonObject toJsonObject(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonObject getJsonObject(JsonElement element) {
        return toJsonObject(element);
    }

    public static JsonArray toJsonArray(JsonElement element) {
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static JsonArray getJsonArray(JsonObject object, String key) {
        return object == null ? null : toJsonArray(object.get(key));
    }

    /** The member as text, "" when absent or null. */
    public static String getString(JsonObject object, String key) {
        if (object == null) {
            return "";
        }
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // A primitive gives its raw value without JSON quotes, while an object or array gives its
        // JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Gives the layout the video's aspect at the screen's width. True when the video is wider than
     * tall, so the space around it is to be filled with a blurred cover.
     */
    public static boolean resizeLayout(Context context, RelativeLayout layout, float mediaWidth, float mediaHeight) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The height keeps the video's ratio at full screen width: 1080 px wide with a 720×1280
        // video gives 1080×1280/720 = 1920. A zero or negative size gives a square.
        int height = mediaWidth > 0 && mediaHeight > 0 ? (int) (width * mediaHeight / mediaWidth) : width;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // A layout with no LayoutParams yet is left alone, but the result is still returned.
        if (params != null) {
            params.width = width;
            params.height = height;
            layout.setLayoutParams(params);
        }
        // A square video returns false, the same as a tall one.
        return mediaWidth > mediaHeight;
    }

    public static String truncate(String text, int length) {
        if (text == null) {
            return "";
        }
        // Keeps at most length characters: ("abcdef", 3) gives "abc".
        return text.length() > length ? text.substring(0, length) : text;
    }

    public static String formatAccount(String account) {
        return account == null ? "" : account.trim();
    }

    /** Keeps the first three and last two characters and stars the rest. */
    public static String maskText(String text) {
        // Text of five characters or fewer comes back unchanged, since there is nothing between
        // the kept ends. "abcdefg" gives "abc**fg".
        if (text == null || text.length() <= 5) {
            return text == null ? "" : text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, 3));
        for (int i = 3; i < text.length() - 2; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - 2)).toString();
    }

    public static boolean matches(boolean caseSensitive, String regex, String text) {
        Pattern pattern = caseSensitive ? Pattern.compile(regex) : Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        // The pattern is compiled before the null check, so a bad regex throws even for null text.
        // matches() requires the whole text to match, not just part of it.
        return text != null && pattern.matcher(text).matches();
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // If the pid isn't among the running processes, or the list can't be read, the package
        // name is returned.
        return context.getPackageName();
    }

    public static String buildField(String first, String second) {
        // Null parts become "", so two nulls give just ",".
        return ConvertUtils.asString(first) + "," + ConvertUtils.asString(second);
    }

    public static String encodeCoords(String x, String y) {
        return ConvertUtils.asString(x) + "," + ConvertUtils.asString(y);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Deletes the tree from the bottom up, because File.delete fails on a directory that still has
     * children. Failed deletes are skipped without notice.
     */
    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // listFiles gives null for a plain file or a missing path, so recursion stops there and
        // only delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String formatDistance(int meters) {
        if (meters < 1000) {
            return meters + "m";
        }
        // Under 1000 the result is whole metres, such as "850m". From 1000 up it is kilometres
        // with one decimal: 1500 gives "1.5km". The US locale keeps the decimal point a dot.
        return String.format(java.util.Locale.US, "%.1fkm", meters / 1000f);
    }
}
