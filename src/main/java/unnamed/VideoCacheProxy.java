package unnamed;

import android.content.Context;

/**
 * Gives the address that a video is played from. No local caching proxy runs here, so a video
 * plays from its own address.
 */
public class VideoCacheProxy {
    private static VideoCacheProxy instance;

    public static synchronized VideoCacheProxy getInstance(Context context) {
        if (instance == null) {
            instance = new VideoCacheProxy();
        }
        return instance;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
