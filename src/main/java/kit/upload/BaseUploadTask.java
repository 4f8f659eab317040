/*
 * Gives every upload task a shared lifecycle. start marks the item waiting and persists it. run,
 * on an executor thread, marks the item running and calls the subclass's upload, where a null
 * result means success; it repeats while the error code is 805. Each status change is written
 * through UploadDao and passed to the listener. finish deletes the row on success; on error it
 * records the failure and keeps the row for a later reload, unless the retry count has reached
 * UploadManager.getRetryTimes().
 */
package kit.upload;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import video.yixia.tv.lab.system.SystemUtils;

public abstract class BaseUploadTask implements UploadTask, Comparable<UploadTask> {

    protected UploadTask2 item;
    protected UploadListener listener;
    protected volatile boolean cancelled;

    /**
     * Total attempts per run, counting the first: retries goes 1, 2, 3, 4 after successive 805
     * errors, so the loop stops at four tries and finish sees the last error.
     */
    private int maxRetries = 4;
    private int retries = 0;

    public BaseUploadTask(UploadTask2 item, UploadListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public UploadTask2 getItem() {
        return item;
    }

    @Override
    public void start() {
        cancelled = false;
        markWaiting();
        retries = 0;
    }

    @Override
    public final void run() {
        UploadException error;
        boolean needRetrying;
        if (cancelled) {
            return;
        }
        do {
            markRunning();
            error = upload();
            if (cancelled) {
                break;
            }
            // 错误码 805 时重试
            needRetrying = (error != null && error.getErrorCode() == 805);
            retries++;
        } while (needRetrying && retries < maxRetries);

        // A cancelled run never calls finish, so no success or error reaches the listener and the
        // database row is not deleted.
        if (cancelled) {
            return;
        }

        finish(error);
    }

    @Override
    public void cancel() {
        cancelled = true;
        markCancelled();
    }

    private void markRunning() {
        item.setStatus(3); // 运行中
        UploadDao.update(item);
        if (listener != null) {
            listener.onStart(item);
        }
    }

    private void markCancelled() {
        item.setStatus(2); // 已停止
        UploadDao.update(item);
    }

    private void markWaiting() {
        item.setStatus(1); // 等待中
        // update returns false when no row has this key, so a brand-new item gets inserted; an
        // item reloaded from the database is only updated.
        boolean success = UploadDao.update(item);
        if (!success) {
            UploadDao.insert(item);
        }
        if (listener != null) {
            listener.onWaiting(item);
        }
    }

    private void finish(UploadException error) {
        if (error == null) {
            item.setStatus(5); // 已完成
            UploadDao.delete(item.getTaskKey());
            if (listener != null) {
                listener.onFinish(item);
            }
        } else {
            item.setStatus(4); // 出错
            // 错误码 805 和 804 不计入重试次数
            if (error.getErrorCode() != 805
                    && error.getErrorCode() != 804) {
                item.incrementRetryCount();
            }
            // Example: with getRetryTimes of 3, the third counted failure deletes the row, so the
            // task is not reloaded after a later network change.
            if (item.getRetryCount() >= UploadManager.getRetryTimes()) {
                UploadDao.delete(item.getTaskKey());
            } else {
                UploadDao.update(item);
            }
            if (listener != null) {
                listener.onError(item, error);
            }
        }
    }

    /**
     * TaskQueue keeps pending tasks in a PriorityQueue, which needs Comparable elements; tasks
     * carry no priority of their own, so all rank equal.
     */
    @Override
    public int compareTo(UploadTask other) {
        return 0;
    }

    protected static String getMimeType(Uri uri) {
        String ext = getFileExtension(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }

    protected static String getFileExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(SystemUtils.encodePath(url));
    }

}
