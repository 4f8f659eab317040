package unnamed;

import android.content.Context;

/** How much of an ad video is cached, as DownloadDatabase records it. */
public class VideoCacheInfo {
    private final DownloadDatabase database;

    private VideoCacheInfo(Context context) {
        database = DownloadDatabase.getInstance(context);
    }

    public static VideoCacheInfo get(Context context) {
        return new VideoCacheInfo(context);
    }

    public long getTotalSize(String url) {
        return database.getTotalSize(url);
    }

    public long getCachedSize(String url) {
        return database.getDownloadedSize(url);
    }
}
