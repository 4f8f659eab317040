package unnamed;

import android.content.Context;

/** dp to pixel conversion for sizes given as doubles. */
public class PxUtil {
    public static int dpToPx(Context context, double dp) {
        return DensityUtils.dp2px(context, (float) dp);
    }
}
