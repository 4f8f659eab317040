/*
 * Converts dp to whole pixels, from the system density or through DensityUtils.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

/** dp to pixel conversion. */
public class DisplayUtils {
    public static int dpToPx(float dp) {
        // Adding 0.5 rounds: 10dp at density 2.625 gives 26.75, cast to 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
