package unnamed;

/**
 * An ad view's take on the player's events: the first frame hides the still frame, playing shows
 * the ad, and an error closes it.
 */
public abstract class PlayerCallback implements PlayerCallBack {
    public abstract void onPrepared();

    public abstract void onVideoStart();

    public abstract void onShow();

    public abstract void onClose();

    @Override
    public void onStartPlay() {
        onVideoStart();
    }

    @Override
    public void onRenderingStart() {
        onPrepared();
    }

    @Override
    public void onPlaying() {
        onShow();
    }

    @Override
    public void onError() {
        onClose();
    }
}
