package unnamed;

import android.content.Context;

import com.yixia.sdk.loader.Loader;

/** Preloads the ideas of the splash ad slot, so that the next launch can show them. */
public class SplashLoader {
    private final Context context;

    public SplashLoader(Context context) {
        this.context = context;
    }

    public void start() {
        Loader.getInstance().load(new LoadCallback() {
            @Override
            public void onSuccess(String tag, Object result) {
                Logger.d("adSDK", "splash preload done");
            }

            @Override
            public void onFailure(String errMsg, int errCode) {
                Logger.d("adSDK", "splash preload failed: " + errMsg);
            }
        }, ShareTextBuilder.splashAdId, AdSize.create(ScreenUtil.getWidth(context), ScreenUtil.getHeight()), 1, "", "", "");
    }
}
