package unnamed;

/** Callback of a banner ad: shown, clicked. */
public interface BannerAdListener extends AdListener {
    void onAdShow();

    void onAdClick(int targetType, String targetValue, String shareIcon, String shareText);
}
