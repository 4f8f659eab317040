package unnamed;

import com.yixia.libs.android.cache.BaseDataCacheManager;

/** Records of what the user clicked in the lists, kept in the SX cache under a key. */
public class ClickRecordCache {
    public static void remove(String key) {
        BaseDataCacheManager.getSharedInstance().removeObject(key);
    }
}
