package unnamed;

/** Callback of a splash ad: shown, then closed. */
public interface SplashAdListener extends AdListener {
    void onAdShow();

    void onAdClose();
}
