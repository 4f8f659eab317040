/*
 * Sets or clears only the light-status-bar bit of the window's system UI flags, leaves the other
 * bits as they were, and reports whether it could.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/** Switches the status bar between dark icons (light mode) and light icons. */
public class StatusBarUtil {

    public static boolean setStatusBarLightMode(Window window, boolean light) {
        // The flag exists from API 23 (M) on; below that, or with no window, nothing changes and
        // false comes back.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }
}
