package unnamed;

/** Callback of a live ad: shown, played to the end, closed, clicked. */
public interface LiveAdListener extends AdListener {
    void onAdShow();

    void onAdComplete();

    void onAdClose();

    void onAdClick(int targetType, String targetValue, String shareIcon, String shareText);
}
