package unnamed;

/**
 * Progress of an upload request: total size, each sent chunk, and the end.
 */
public interface RequestCallback {
    void onTotalSize(long totalSize);

    void onProgressChanged(long progress);

    void onFinish(boolean success);
}
