/*
 * One download job run on the manager's executor. It reports a start, then downloads the item's
 * URI to its save path in up to three attempts. After a successful download it runs the subclass's
 * post-processing and reports finish or error; a cancel result is reported as cancel. State moves
 * from 1 waiting to 2 started, and ends at 3 done, 4 error or 5 cancelled. Tasks compare by
 * priority number, so the waiting PriorityQueue polls lower numbers first.
 */
package video.yixia.tv.downloadkit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import video.yixia.tv.downloadkit.util.Logger;

/**
 * 下载任务接口， 原则上无需修改DownloadTask的任何方法
 * <p>
 * 使用 {@link Comparable} 以决定优先级
 *
 * @param <T> 下载的数据项 {@link DownloadItem}
 */
public abstract class DownloadTask<T extends DownloadItem>
        implements Comparable, Runnable, ProgressListener {

    // 日志前缀
    protected static String tag = "DownloadTask";
    /**
     * 请注意优先级数字越小，优先级越高
     */
    private int priority = 10;
    // 是否取消
    private volatile boolean canceled = false;
    // 下载状态
    private int state = 0;
    // 任务模块
    protected T dataItem;
    private DownloadListener listener;
    private Downloader downloader;

    @Override
    public int compareTo(@NonNull Object that) {
        return this.comparePriority((DownloadTask) that);
    }

    public DownloadTask(@NonNull T dataItem, @Nullable DownloadListener listener) {
        if (dataItem == null) {
            throw new IllegalArgumentException("dataItem can't is null for DownloadTask");
        }
        // tag is static, so the last constructed subclass's name becomes the log tag for every
        // task.
        tag = getClass().getSimpleName();
        this.dataItem = dataItem;
        this.listener = listener;
        downloader = new OkHttpDownloader(OkHttpClientProvider.getClient());//目前使用okhttp下载
    }

    public T getDataItem() {
        return dataItem;
    }

    public void markWaiting() {
        state = 1;
        if (listener != null) {
            listener.onWaiting(dataItem);
        }
    }

    /**
     * 具体下载任务，本方法会进行重试次数控制
     */
    private DownloadResult runDownload() {
        DownloadResult downloadResult = null;

        if (!dataItem.isValid()) {
            return downloadResult;
        }

        //可扩展
        prepare();
        //获取下载链接和保存路径后开始下载,最多重试3次后失败
        int alreadyRetryCount = 0;
        // Attempts stop on success, on cancel, or after the third try. Between failures the thread
        // sleeps 500 ms after the first and 1000 ms after the second; a third failure returns at
        // once, and an interrupt during the pause stops the attempts.
        while (!isCanceled() && alreadyRetryCount < 3) {
            if (Logger.isEnabled()) Logger.debug(tag, "executeTask alreadyRetryCount = " + alreadyRetryCount);
            alreadyRetryCount++;
            downloadResult = downloader.download(dataItem.getDownloadUri(), dataItem.getSavePath(), this);
            
            if (downloadResult.getCode() == 1 || isCanceled() || alreadyRetryCount >= 3) {
                break;
            }

            //下载重试处理
            try {
                Thread.sleep(alreadyRetryCount * 500);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
                break;
            }
            if (isCanceled()) {
                break;
            }
        }
        if (Logger.isEnabled()) Logger.debug(tag, "executeTask totalRetryCount = " + alreadyRetryCount + "; isCanceled = " + isCanceled());
        return downloadResult;
    }

    /**
     * 由线程池执行
     */
    @Override
    public void run() {
        DownloadResult downloadResult = null;
        // 下载开始
        notifyStart();
        try {
            downloadResult = runDownload();
            if (downloadResult == null) {
                return;
            }
            // Only codes 1, -2 and -1 are routed here. A code of 0 is handled by the finally
            // block, which reports error 100.
            if (downloadResult.getCode() == 1) {
                notifyFinish();
            } else if (downloadResult.getCode() == -2) {
                onCancel();
            } else if (downloadResult.getCode() == -1) {
                notifyError(downloadResult.getErrorCode());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            //防止异常结束后结果未返回的情况
            notifyError(100);
        } finally {
            if (downloadResult == null || downloadResult.getCode() == 0) {
                notifyError(100);
            }
            if (Logger.isEnabled()) Logger.debug(tag, String.valueOf(downloadResult));
            // 下载结束
        }
    }

    public int comparePriority(DownloadTask other) {
        // Subtraction gives the order: priority 5 against 10 yields -5, so the task with priority
        // 5 sorts first.
        return this.priority - other.priority;
    }

    private void notifyError(int errorCode) {
        // The subclass hook runs before the state and the listener are updated.
        onFailed(errorCode);
        //下载失败
        state = 4;
        if (listener != null) {
            listener.onError(dataItem, errorCode);
        }
    }

    private void notifyStart() {
        state = 2;
        if (listener != null) {
            listener.onStart(dataItem);
        }
    }

    private void onCancel() {
        state = 5;
        if (listener != null) {
            listener.onCancel(dataItem);
        }
    }

    private void notifyFinish() {
        // This local shadows the field and holds the subclass's result code. A 0 becomes state 3
        // and onFinish; any other value becomes state 4 and is passed to onError as the error code.
        int state = onDownloaded();
        // only upzip finish ,the dataItem finish
        this.state = (state == 0 ? 3 : 4);
        if (listener != null) {
            if (state == 0) {
                // download finish
                listener.onFinish(dataItem);
            } else {
                listener.onError(dataItem, state);
            }
        }
    }

    @Override
    public void onProgress(long downloaded, long total) {
        if (listener != null) {
            listener.onProgress(dataItem, downloaded, total);
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    // 可根据业务需求进行扩展,下载前的准备工作
    protected abstract void prepare();

    /**
     * Empty by default; a subclass can override it to act on a failure before notifyError reports
     * it.
     */
    protected void onFailed(int errorCode) {
        // do download failed end
    }

    /**
     * 下载成功后根据具体业务进行的处理，返回0表示成功，否则为错误码
     */
    protected abstract int onDownloaded();

}
