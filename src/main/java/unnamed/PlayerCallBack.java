package unnamed;

/** Events of the ad video player. */
public interface PlayerCallBack {
    void onStartPlay();

    void onRenderingStart();

    void onPlaying();

    void onCompletion();

    void onError();
}
