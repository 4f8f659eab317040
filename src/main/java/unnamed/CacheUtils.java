package unnamed;

import com.yixia.libs.android.cache.BaseDataCacheManager;

/** One-time tips already shown (the duet tip), kept in the SX cache; clearAll shows them again. */
public class CacheUtils {
    private static final String KEY_COSTAR_TIP = "KEY_COSTAR_TIP_SHOWN";

    public static boolean isCostarTipShown() {
        return "1".equals(BaseDataCacheManager.getSharedInstance().getCachedString(KEY_COSTAR_TIP, ""));
    }

    public static void setCostarTipShown(boolean shown) {
        BaseDataCacheManager.getSharedInstance().addString(KEY_COSTAR_TIP, shown ? "1" : "");
    }

    public static void clearAll() {
        setCostarTipShown(false);
    }
}
