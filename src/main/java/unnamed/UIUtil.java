/*
 * Converts dp to pixels by handing off to DensityUtils.
 */
package unnamed;

import android.content.Context;

/** dp to pixel conversion. */
public class UIUtil {
    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, double dp) {
        // The double overload narrows to float; for example, 1.5 becomes 1.5f.
        return dip2px(context, (float) dp);
    }
}
