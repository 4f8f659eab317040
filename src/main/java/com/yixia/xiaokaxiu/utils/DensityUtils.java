package com.yixia.xiaokaxiu.utils;

import android.content.Context;

/**
 * dp to pixel conversion, rounded to whole pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
