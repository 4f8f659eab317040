package unnamed;

/**
 * A request being worked on by the DownloadSession: started by prioritize, stopped by cancel,
 * and reported to its callback once complete.
 */
public abstract class RequestSession {

    public interface Callback {
        void onRequestComplete(RequestSession requestSession);
    }

    private Callback callback;
    private boolean started;
    private int progress;

    protected RequestSession(Callback callback) {
        this.callback = callback;
    }

    public abstract boolean isAllFinished();

    public abstract String getRequestId();

    public abstract void onSessionStart();

    public abstract void onFinish(boolean allSuccess);

    public abstract void onSessionStop();

    public boolean isDownloaded() {
        return isAllFinished();
    }

    public int getProgress() {
        return progress;
    }

    protected void setProgress(int progress) {
        this.progress = progress;
    }

    /** Starts the session if it is not running (a prior request starts the same way). */
    public void prioritize(boolean isPrior) {
        if (!started) {
            started = true;
            onSessionStart();
        }
    }

    public void cancel() {
        if (started) {
            started = false;
            onSessionStop();
        }
    }

    /** Ends the session and tells its callback. */
    public void complete() {
        started = false;
        onFinish(isAllFinished());
        if (callback != null) {
            callback.onRequestComplete(this);
        }
    }

    public void release() {
        callback = null;
    }
}
