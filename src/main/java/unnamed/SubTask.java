/*
 * Runs one stage of a single-file download on a new thread and hands progress and the final
 * DownloadResult to a Listener through a main-thread Handler. Subclasses supply work(). start()
 * runs it, turns an IOException into Failed, and posts the result. Download streams the source URL
 * into the request's temp file and renames it to the destination; Unzip expands that destination
 * file into a temp folder and renames it to the unzip folder. Because each stage renames only at
 * the end, isFinished() can trust that the final file or folder exists only when complete.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.lorleria.downloadlibrary.DownloadResult;
import com.lorleria.downloadlibrary.DownloadSingleFileRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One stage of a file download: the transfer (stage 1) or the unpacking of a zip (stage 2). It
 * runs on a thread of its own and reports progress and its result on the main thread.
 */
public abstract class SubTask {
    public static final int STAGE_DOWNLOAD = 1;
    public static final int STAGE_UNZIP = 2;

    public interface Listener {
        void onSubTaskProgress(SubTask subTask, int percent);

        void onSubTaskResult(SubTask subTask, DownloadResult result);
    }

    protected final DownloadSingleFileRequest request;
    private Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because cancel() and release() write it from outside the worker thread, which reads
     * it in work() between buffers or zip entries.
     */
    protected volatile boolean cancelled;
    private Thread thread;

    protected SubTask(DownloadSingleFileRequest request, Listener listener) {
        this.request = request;
        this.listener = listener;
    }

    public abstract int getStage();

    /** The weight of this stage in the task's progress. */
    public abstract int getSize();

    public abstract boolean isFinished();

    protected abstract DownloadResult work() throws IOException;

    /**
     * Clears an earlier cancel before running. Each call starts a new thread named after the
     * request id.
     */
    public void start() {
        cancelled = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadResult result;
                try {
                    // Only an IOException becomes Failed, after being logged. The result, whatever
                    // it is, is then posted to the main thread.
                    result = work();
                } catch (IOException e) {
                    ErrorLogger.log("SubTask", e);
                    result = DownloadResult.Failed;
                }
                post(result);
            }
        }, "download-" + request.getRequestId());
        thread.start();
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Callbacks that run on the main thread after this find no listener and are dropped; the
     * worker stops at its next cancel check.
     */
    public void release() {
        cancelled = true;
        listener = null;
    }

    /**
     * Posts rather than calls directly, so the listener always runs on the main thread; a percent
     * posted before release() but run after it is dropped by the null check.
     */
    protected void progress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSubTaskProgress(SubTask.this, percent);
                }
            }
        });
    }

    private void post(final DownloadResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSubTaskResult(SubTask.this, result);
                }
            }
        });
    }

    /** Downloads the source URL to a temporary file, then renames it to the destination. */
    public static class Download extends SubTask {
        private final SubTaskFactory factory;

        public Download(DownloadSingleFileRequest request, Listener listener, SubTaskFactory factory) {
            super(request, listener);
            this.factory = factory;
        }

        @Override
        public int getStage() {
            return STAGE_DOWNLOAD;
        }

        @Override
        public int getSize() {
            // Download weighs four times the request weight and Unzip once. With weight 5, the
            // stages weigh 20 and 5, so the download is four fifths of a task that runs both.
            return 4 * request.getWeight();
        }

        @Override
        public boolean isFinished() {
            // The destination appears only through the final rename, so its presence means a
            // download that completed.
            return new File(request.getDestFilePath()).exists();
        }

        @Override
        protected DownloadResult work() throws IOException {
            OkHttpClient client = factory.getHttpClient();
            Response response = client.newCall(new Request.Builder().url(request.getSourceUrl()).build()).execute();
            try {
                ResponseBody body = response.body();
                // A response outside 200–299, or a missing body, fails before the temp file is
                // created.
                if (!response.isSuccessful() || body == null) {
                    return DownloadResult.Failed;
                }
                File temp = new File(request.getDestTempFilePath());
                temp.getParentFile().mkdirs();
                // contentLength() is -1 when the server sends no length, and then no progress is
                // reported. Example: 4096 of 16384 bytes reports 25.
                long total = body.contentLength();
                long done = 0;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        // Checked once per buffer of up to 8192 bytes. A cancelled download leaves
                        // its partial temp file and never renames it.
                        if (cancelled) {
                            return DownloadResult.Cancelled;
                        }
                        out.write(buffer, 0, count);
                        done += count;
                        if (total > 0) {
                            progress((int) (done * 100 / total));
                        }
                    }
                } finally {
                    // Closed before the rename so that every written byte is in the file. The
                    // outer finally closes the response on every return path, including cancel and
                    // failure.
                    out.close();
                }
                // The outcome of the rename alone decides between Success and Failed.
                return temp.renameTo(new File(request.getDestFilePath())) ? DownloadResult.Success : DownloadResult.Failed;
            } finally {
                response.close();
            }
        }
    }

    /** Unpacks the downloaded zip into the request's unzip folder. */
    public static class Unzip extends SubTask {

        public Unzip(DownloadSingleFileRequest request, Listener listener) {
            super(request, listener);
        }

        @Override
        public int getStage() {
            return STAGE_UNZIP;
        }

        @Override
        public int getSize() {
            return request.getWeight();
        }

        @Override
        public boolean isFinished() {
            // The unzip folder exists only after the final rename of the temp folder, so a
            // directory here means a completed unzip.
            return new File(request.getDestUnzipFolderPath()).isDirectory();
        }

        @Override
        protected DownloadResult work() throws IOException {
            File target = new File(request.getDestUnzipFolderPath());
            // Entries are first written under the target path plus ".tmp", so a stopped or failed
            // unzip leaves nothing at the target path.
            File temp = new File(target.getPath() + ".tmp");
            ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(request.getDestFilePath()));
            try {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    // Cancel is checked only between entries; an entry that is being copied is
                    // finished first.
                    if (cancelled) {
                        return DownloadResult.Cancelled;
                    }
                    File file = new File(temp, entry.getName());
                    // Rejects any entry whose resolved path lies outside the temp folder, such as
                    // a name with "../" segments, and fails the whole unzip.
                    if (!file.getCanonicalPath().startsWith(temp.getCanonicalPath())) {
                        return DownloadResult.Failed;
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // An entry can come before the folder entry that holds it, so its parent
                    // folders are created here too.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int count;
                        // zip.read returns -1 at the end of the current entry, not of the archive,
                        // so this loop copies exactly one entry.
                        while ((count = zip.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                zip.close();
            }
            // Success only when the temp folder could be renamed to the target.
            return temp.renameTo(target) ? DownloadResult.Success : DownloadResult.Failed;
        }
    }
}
