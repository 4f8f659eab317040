package unnamed;

/** The app's video ad callback, with the ad's target on a click. */
public interface VideoListener extends VideoAdListener {
    void onAdClick(int targetType, String targetValue, String shareIcon, String shareText);

    void onVideoClick();
}
