/*
 * Reads the screen's pixel size and density from display metrics, either through a given Context's
 * resources or, for the no-argument methods, through the system resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** Screen size and density. */
public class ScreenUtil {

    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }
    /**
     * Returns the same value as getScreenWidth.
     */
    public static int getWidth(Context context) { return getScreenWidth(context); }
    public static float getDensity(Context context) { return context.getResources().getDisplayMetrics().density; }
    /**
     * Needs no Context because it reads the system-wide resources rather than the app's own.
     */
    public static int getWidth() { return Resources.getSystem().getDisplayMetrics().widthPixels; }
    public static int getHeight() { return Resources.getSystem().getDisplayMetrics().heightPixels; }
}
