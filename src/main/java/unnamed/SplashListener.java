package unnamed;

import com.yixia.sdk.model.XResponseEntity;

import java.util.List;

/**
 * The app's splash ad callback: takes the splash view's load, show, close and click events under
 * the names the app implements.
 */
public abstract class SplashListener implements SplashAdListener {
    public abstract void onAdClick(int targetType, String targetValue, String shareIcon, String shareText);

    public abstract void onAdClosed();

    public abstract void onLoadFailed(Throwable throwable);

    public abstract void onLoadSucceeded(List<XResponseEntity.XIdeaEntity> ideas);

    public void onSplashClick() {
    }

    @Override
    public void onAdLoaded(List<XResponseEntity.XIdeaEntity> ideas) {
        onLoadSucceeded(ideas);
    }

    @Override
    public void onAdError(Exception e) {
        onLoadFailed(e);
    }

    @Override
    public void onAdClose() {
        onAdClosed();
    }
}
