package video.yixia.tv.lab.system;

import android.content.Context;

/**
 * dp to pixel conversion, rounded to whole pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
