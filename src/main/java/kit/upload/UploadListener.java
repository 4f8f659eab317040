/*
 * Callbacks for each stage of an item's life: waiting, start, progress in bytes, finish, or error
 * together with its exception.
 */
package kit.upload;

import android.support.annotation.NonNull;

public interface UploadListener {

    void onWaiting(@NonNull UploadTask2 item);

    void onProgress(@NonNull UploadTask2 item, long progress, long total);

    void onError(@NonNull UploadTask2 item, @NonNull UploadException e);

    void onStart(@NonNull UploadTask2 item);

    void onFinish(@NonNull UploadTask2 item);

}
