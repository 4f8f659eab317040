package unnamed;

/** Result of preparing an ad video: ready to play, or failed. */
public interface PlayControlCallback {
    void onReady();

    void onFailed();
}
