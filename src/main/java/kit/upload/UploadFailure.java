/*
 * Pairs a failed item with its exception so both can travel in one message's obj slot to
 * notifyError.
 */
package kit.upload;

public class UploadFailure {

    UploadTask2 item;
    UploadException error;

    public UploadFailure(UploadTask2 item, UploadException error) {
        this.item = item;
        this.error = error;
    }

    public UploadTask2 getItem() {
        return item;
    }

    public UploadException getError() {
        return error;
    }
}
