/*
 * Works out the navigation bar height in pixels and keeps it in a static cache. It also stores a
 * soft keyboard height both in memory and in InnerPreferences. Whether a bar exists comes from a
 * bool resource when one is found, which ConfigFlags.value can override; if no resource is found,
 * the bar is assumed present when the device has no permanent menu key.
 */
package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.ViewConfiguration;

import video.yixia.tv.lab.config.ConfigFlags;
import video.yixia.tv.lab.prefs.InnerPreferences;

public class NavigationBarUtils {
    private static final String NAVIGATION_BAR_DIMEN = "navigation_bar_height";
    private static final int NAVIGATION_BAR_INVALID_VALUE = -1;
    private static final String KM_NAVIGATION_BAR_VALUE = "com.yixia.xiaokaxiu.sdk";
    private static final String PREFS_KEYBOARD_HEIGHT = "kg_soft_keyboard_window_height";

    /**
     * -1 marks a value that is not yet known, for both fields.
     */
    private static int savedKeyboardHeight = NAVIGATION_BAR_INVALID_VALUE;
    private static int cachedHeight = NAVIGATION_BAR_INVALID_VALUE;


    public static int getNavigationBarHeight(Context context) {
        // A computed 0 for "no bar" is cached as well, so the lookup runs only while the cache is
        // still negative.
        if (cachedHeight < 0) {
            cachedHeight = computeNavigationBarHeight(context);
        }
        return cachedHeight;
    }

    public static void saveSoftKeyboardHeight(Context context, int keyboardHeight) {
        savedKeyboardHeight = keyboardHeight;
        InnerPreferences.getInstance(context).putInt(PREFS_KEYBOARD_HEIGHT, keyboardHeight);
    }

    private static int computeNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int navigationBarHeight = 0;
        // Below API 14 the height is always 0.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                && hasNavigationBar(context)) {
            navigationBarHeight = getDimenHeight(res, NAVIGATION_BAR_DIMEN);
        }
        return navigationBarHeight;
    }

    private static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // Looks the flag up by name in the package named by KM_NAVIGATION_BAR_VALUE; getIdentifier
        // returns 0 when no such resource exists.
        int id = res.getIdentifier("config_showNavigationBar", "bool", KM_NAVIGATION_BAR_VALUE);
        if (id != 0) {
            boolean bResult = res.getBoolean(id);
            // ConfigFlags.value "1" forces no bar and "0" forces a bar; any other value keeps the
            // resource's answer.
            if ("1".equals(ConfigFlags.value)) {
                bResult = false;
            } else if ("0".equals(ConfigFlags.value)) {
                bResult = true;
            }
            return bResult;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    private static int getDimenHeight(Resources resources, String dimenId) {
        int id = resources.getIdentifier(dimenId, "dimen", KM_NAVIGATION_BAR_VALUE);
        // A missing dimen resource gives id 0 and a height of 0.
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

}
