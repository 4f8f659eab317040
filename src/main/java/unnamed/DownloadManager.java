/*
 * Has two paths. The batch path runs each model in order on a new thread, writes to a ".tmp" file
 * that is renamed when complete, and stops at the first non-success or at a cancel. The task path
 * needs init first: it queues DownloadTasks on a fixed pool and retries each up to the configured
 * count. Both paths report to their listener only through mainHandler, so callbacks run on the
 * main thread in posting order. cancel only affects the batch path.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.content.Context;

import com.yixia.sdk.download.DownloadException;
import com.yixia.xiaokaxiu.model.download.DownloadModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a batch of files one after another on a thread of its own, each into its
 * downloadFileDir (the app's download folder when unset), and reports the overall progress
 * and the result to a BatchDownloadListener on the main thread.
 */
public class DownloadManager {
    /**
     * Created eagerly, so every caller shares one counter and one executor.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();
    /**
     * Bound to the main looper, so posted callbacks run on the main thread whatever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cancel generation: each batch notes its value at start, and any change after that means
     * the batch was cancelled. It is volatile so the download threads see changes.
     */
    private volatile int cancelCount;
    /**
     * Stays null until init; startTask and transfer use the pool and config set there.
     */
    private ExecutorService executor;
    private DownloadConfig config;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void startDownload(final List<DownloadModel> models, final BatchDownloadListener listener) {
        // Only cancels issued after this snapshot stop this batch; cancels issued earlier have no
        // effect on it.
        final int startCount = cancelCount;
        // The list is copied, so later changes to the caller's list don't alter the loop. The
        // DownloadModel objects are still shared and get written to.
        final List<DownloadModel> batch = new ArrayList<DownloadModel>(models);
        // Called on the caller's thread, before the worker starts.
        listener.onDownLoadStart(batch);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = BatchDownloadListener.RESULT_SUCCESS;
                // Stops at the first file that fails or is cancelled; the remaining files are not
                // tried.
                for (int i = 0; i < batch.size() && result == BatchDownloadListener.RESULT_SUCCESS; i++) {
                    result = download(batch.get(i), batch, i, listener, startCount);
                }
                // Any cancel after the start reports the batch as cancelled, even one arriving
                // after the last file was saved.
                final int code = cancelCount != startCount ? BatchDownloadListener.RESULT_CANCELLED : result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled batch hears onDownloadCanceled and then onDownloadFinished,
                        // both with the same code.
                        if (code == BatchDownloadListener.RESULT_CANCELLED) {
                            listener.onDownloadCanceled(code, batch);
                        }
                        listener.onDownloadFinished(code, batch);
                    }
                });
            }
        }, "batch-download").start();
    }

    public void start(List<DownloadModel> models, BatchDownloadListener listener) {
        startDownload(models, listener);
    }

    public void download(List<DownloadModel> models, BatchDownloadListener listener) {
        startDownload(models, listener);
    }

    /**
     * Raising the counter cancels every batch running now, each at its next read.
     */
    public void cancel() {
        cancelCount++;
    }

    public void stop() {
        cancel();
    }

    private int download(DownloadModel model, final List<DownloadModel> batch, int index, final BatchDownloadListener listener, int startCount) {
        // A model without a URL fails, which ends the batch there.
        if (TextUtils.isEmpty(model.getDownloadUrl())) {
            return BatchDownloadListener.RESULT_FAILED;
        }
        // The model's folder is used if set, otherwise the app's download folder.
        String dir = TextUtils.isEmpty(model.getDownloadFileDir()) ? StoragePaths.getDownloadDir() : model.getDownloadFileDir();
        String name = model.getDownloadFileName();
        if (TextUtils.isEmpty(name)) {
            // With no name, the name comes from the URL through FileNames.baseName.
            name = FileNames.baseName(model.getDownloadUrl());
        }
        // One leading slash is dropped: "/clip.mp4" becomes "clip.mp4" under dir.
        File target = new File(dir, name.startsWith("/") ? name.substring(1) : name);
        // Also creates any subfolders contained in the name, such as "a/b.mp4".
        target.getParentFile().mkdirs();
        // Bytes go to "<target>.tmp", so the target itself only appears through the rename once
        // the file is complete.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(model.getDownloadUrl()).openConnection();
            // -1 when the server sends no length; progress is then never reported.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            long done = 0;
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Checked after each read and before writing, so a cancel takes effect within
                    // one block. The return still passes through both finally blocks, which close
                    // the streams and delete the temp file.
                    if (cancelCount != startCount) {
                        return BatchDownloadListener.RESULT_CANCELLED;
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    if (total > 0) {
                        // Overall percent across the batch: file index 1 of 4, with 50 of 100
                        // bytes done, gives (100 + 50) / 4 = 37.
                        final int progress = (int) ((index * 100 + done * 100 / total) / batch.size());
                        model.setDownloadProgress(progress);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadProress(batch, progress);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // A failed rename counts as a failure; the finally then removes the temp file.
            if (!temp.renameTo(target)) {
                return BatchDownloadListener.RESULT_FAILED;
            }
            // Folder and path are written to the model only on success, including the default
            // folder when none was set.
            model.setDownloadFileDir(dir);
            model.setDownloadFilePath(target.getAbsolutePath());
            return BatchDownloadListener.RESULT_SUCCESS;
        } catch (Exception e) {
            // Any exception counts as a failure, including the IOException that HttpURLConnection
            // throws for an error status.
            ErrorLogger.log("DownloadManager", e);
            return BatchDownloadListener.RESULT_FAILED;
        } finally {
            // After a successful rename the temp file no longer exists; otherwise this removes the
            // partial file.
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Readies startTask: the config says how many tasks run at once and how often one is retried. */
    public void init(Context context, DownloadConfig config) {
        this.config = config;
        // At least one thread, so a setting of zero or less still runs tasks one at a time.
        executor = Executors.newFixedThreadPool(Math.max(1, config.getMaxDownloadTasks()));
    }

    /** Queues a task under a tag; the listener hears its states on the main thread. */
    public void startTask(final DownloadTask task, final String tag, final DownloadListener listener) {
        // Called on the caller's thread before queueing; onStart is posted only once a pool thread
        // picks up the task.
        listener.onWaiting();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
                Exception failure = null;
                // Makes maxRetries + 1 attempts: 0 gives one try, 2 gives three. Each attempt
                // reconnects and truncates the target, so it starts again from byte 0, and
                // onConnected is heard once per attempt.
                for (int attempt = 0; attempt <= config.getMaxRetries(); attempt++) {
                    try {
                        transfer(task, listener);
                        // Cleared on success, so an earlier failed attempt is not reported as a
                        // failure.
                        failure = null;
                        break;
                    } catch (Exception e) {
                        failure = e;
                    }
                }
                // Only the last attempt's exception reaches onFailed.
                final DownloadException error = failure == null ? null : new DownloadException(failure.getMessage(), failure);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onCompleted();
                        } else {
                            listener.onFailed(error);
                        }
                    }
                });
            }
        });
    }

    private void transfer(DownloadTask task, final DownloadListener listener) throws Exception {
        File target = task.getTarget();
        target.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        try {
            final long total = connection.getContentLength();
            // Range support is only reported to the listener; transfer always downloads the whole
            // file from the start.
            final boolean range = "bytes".equals(connection.getHeaderField("Accept-Ranges"));
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected(total, range);
                }
            });
            // Both streams close even when a read or write throws; the outer finally then
            // disconnects.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    done += count;
                    final long progress = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // One post per block read. 300 of 1200 bytes gives 25; an unknown
                            // length (-1) gives 0.
                            listener.onProgress(progress, total, total > 0 ? (int) (progress * 100 / total) : 0);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Every listener call of the task path goes through here, so all of them reach the main thread
     * in posting order.
     */
    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Stops taking tasks; those running end on their own. */
    public void destroy() {
        if (executor != null) {
            // Queued tasks still run; execute calls made after this are rejected by the pool.
            executor.shutdown();
        }
    }
}
