package unnamed;

/** Callback of a video ad: shown, played to the end, closed. */
public interface VideoAdListener extends AdListener {
    void onAdShow();

    void onAdComplete();

    void onAdClose();
}
