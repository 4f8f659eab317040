package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/** Status bar helpers of the previous generation's screens. */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Height of the system status bar in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Lets the content draw under a status bar of the given colour resource. */
    public static void setTransparent(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
