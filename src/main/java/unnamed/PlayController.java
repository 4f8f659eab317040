/*
 * setSource must come before start, which runs the download on a new thread named "ad-video" and
 * posts the outcome through a main-looper Handler. The paused check runs inside that posted
 * runnable on the main thread, and a result that arrives while paused is parked in pendingResult
 * until resume hands it over. With an empty url or file name, start reports failure without
 * starting any thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yixia.sdk.loader.Loader;
import com.yixia.util.DirMgmt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Prepares an ad video: downloads it into the media folder as "name.mp4", recording its sizes in
 * DownloadDatabase, and reports on the main thread that it is ready or failed. A paused
 * controller holds its report until it is resumed.
 */
public class PlayController {
    private final Context context;
    private final Loader.AdType adType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayControlCallback callback;
    private String url;
    private String fileName;
    private boolean paused;
    /**
     * Boxed so that null means no held result; a second result that arrives while paused replaces
     * the first.
     */
    private Boolean pendingResult;

    public PlayController(Context context, Loader.AdType adType) {
        this.context = context;
        this.adType = adType;
    }

    public void setCallback(PlayControlCallback callback) {
        this.callback = callback;
    }

    public void setSource(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    /** Starts preparing; the offset is where the download resumes in bytes. */
    public void start(final int offset) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            report(false);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(download(offset));
            }
        }, "ad-video").start();
    }

    private boolean download(int offset) {
        File file = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA), fileName + ".mp4");
        DownloadDatabase database = DownloadDatabase.getInstance(context);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A positive offset asks for the rest of the file with a Range header. If the server
            // does not answer 206 Partial Content, the whole file is coming, so the offset drops
            // to 0 and the file is rewritten from the start.
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            if (offset > 0 && connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
            }
            // The total is the bytes already on disk plus the body length, so an offset of 1000
            // and a 4000-byte body give 5000.
            long total = offset + connection.getContentLength();
            database.setTotalSize(url, total);
            long done = offset;
            // The file is appended to when resuming from an offset, and truncated otherwise.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                }
            }
            // The downloaded size is stored only after the stream ends; a failure midway leaves it
            // as it was and reports false.
            database.setDownloadedSize(url, done);
            return true;
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void report(final boolean ready) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    pendingResult = ready;
                } else {
                    deliver(ready);
                }
            }
        });
    }

    private void deliver(boolean ready) {
        if (callback == null) {
            return;
        }
        if (ready) {
            callback.onReady();
        } else {
            callback.onFailed();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (pendingResult != null) {
            boolean ready = pendingResult;
            // The held result is cleared before delivery, so a second resume delivers nothing.
            pendingResult = null;
            deliver(ready);
        }
    }
}
