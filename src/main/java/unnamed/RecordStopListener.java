package unnamed;

/**
 * Told when a recording has stopped and its file is complete.
 */
public interface RecordStopListener {
    void onStop();
}
