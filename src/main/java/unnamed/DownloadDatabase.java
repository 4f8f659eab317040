/*
 * Stores two longs per URL in one private preferences file, under the keys "total:"+url and
 * "done:"+url. The single instance is created lazily under a lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Sizes of the ad SDK's downloads by URL: the whole size and what has arrived so far. */
public class DownloadDatabase {
    private static DownloadDatabase instance;

    private final SharedPreferences prefs;

    private DownloadDatabase(Context context) {
        // The application context is used, so the lasting instance keeps no Activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("ad_downloads", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDatabase(context);
        }
        return instance;
    }

    public void setTotalSize(String url, long total) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs.edit().putLong("total:" + url, total).apply();
    }

    public void setDownloadedSize(String url, long size) {
        prefs.edit().putLong("done:" + url, size).apply();
    }

    public long getTotalSize(String url) {
        // Gives 0 for a URL that has never been stored.
        return prefs.getLong("total:" + url, 0);
    }

    public long getDownloadedSize(String url) {
        return prefs.getLong("done:" + url, 0);
    }
}
