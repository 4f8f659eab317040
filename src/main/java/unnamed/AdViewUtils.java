package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Helpers of the ad views: their pictures, and a guard against double clicks. */
public class AdViewUtils {
    private static final long CLICK_INTERVAL = 500;
    private static long lastClick;

    public static Drawable getDrawable(Context context, String name) {
        return AssetLoader.loadDrawable(context, name);
    }

    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < CLICK_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
