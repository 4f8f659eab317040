package unnamed;

/**
 * Holder of the record count-down listener.
 */
public class RecordCountDown {
    /**
     * Called when the count-down has finished.
     */
    public interface OnFinishListener {
        void onCountDownFinish();
    }
}
