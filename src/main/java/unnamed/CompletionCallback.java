package unnamed;

/** Told when a started step is done. */
public interface CompletionCallback {
    void onComplete();
}
