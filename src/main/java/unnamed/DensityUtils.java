/*
 * Converts dp to pixels using the display density, reads the screen size from the context's
 * display metrics, and checks the platform version.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/** dp to pixel conversion, the screen size, and whether the platform is Gingerbread or later. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) { return dp2px(context, dp); }
    public static int dipToPx(Context context, float dp) { return dp2px(context, dp); }
    public static int dpToPx(Context context, float dp) { return dp2px(context, dp); }
    /**
     * A null dp gives 0 px instead of throwing on unboxing.
     */
    public static int toPixels(Context context, Integer dp) { return dp2px(context, dp == null ? 0 : dp); }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
