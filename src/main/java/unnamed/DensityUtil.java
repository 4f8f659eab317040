/*
 * Two other names for DensityUtils.dp2px, which does the conversion.
 */
package unnamed;

import android.content.Context;

/** dp to pixel conversion. */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
