// Stand-in for the ad SDK's loader (the ad server is not rebuilt): every load answers, on the main thread as a network answer would, that no ad is there, and the ad views take their no-ad paths.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yixia.sdk.loader.Loader;

public class LoaderImpl extends Loader {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Context context, String appId, String appSecret) {
        SdkConfig.getInstance().setAppKey(appId);
    }

    @Override
    public void load(final LoadCallback callback, String slotId, AdSize adSize, int loadCount, String redTarget, String ref, String pin) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("no ad", 0);
            }
        });
    }

    @Override
    public void cancel(String adSize) {
    }

    @Override
    public void release() {
    }
}
