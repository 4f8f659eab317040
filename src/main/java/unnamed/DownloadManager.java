package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yixia.xiaokaxiu.model.download.DownloadModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a batch of files one after another on a thread of its own, each into its
 * downloadFileDir (the app's download folder when unset), and reports the overall progress
 * and the result to a DownloadListener2 on the main thread.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void startDownload(final List<DownloadModel> models, final DownloadListener2 listener) {
        cancelled = false;
        final List<DownloadModel> batch = new ArrayList<DownloadModel>(models);
        listener.onDownLoadStart(batch);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = DownloadListener2.RESULT_SUCCESS;
                for (int i = 0; i < batch.size() && result == DownloadListener2.RESULT_SUCCESS; i++) {
                    result = download(batch.get(i), batch, i, listener);
                }
                final int code = cancelled ? DownloadListener2.RESULT_CANCELLED : result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == DownloadListener2.RESULT_CANCELLED) {
                            listener.onDownloadCanceled(code, batch);
                        }
                        listener.onDownloadFinished(code, batch);
                    }
                });
            }
        }, "batch-download").start();
    }

    public void start(List<DownloadModel> models, DownloadListener2 listener) {
        startDownload(models, listener);
    }

    public void download(List<DownloadModel> models, DownloadListener2 listener) {
        startDownload(models, listener);
    }

    public void cancel() {
        cancelled = true;
    }

    public void stop() {
        cancel();
    }

    private int download(DownloadModel model, final List<DownloadModel> batch, int index, final DownloadListener2 listener) {
        if (TextUtils.isEmpty(model.getDownloadUrl())) {
            return DownloadListener2.RESULT_FAILED;
        }
        String dir = TextUtils.isEmpty(model.getDownloadFileDir()) ? StoragePaths.getDownloadDir() : model.getDownloadFileDir();
        String name = model.getDownloadFileName();
        if (TextUtils.isEmpty(name)) {
            name = FileNames.baseName(model.getDownloadUrl());
        }
        File target = new File(dir, name.startsWith("/") ? name.substring(1) : name);
        target.getParentFile().mkdirs();
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(model.getDownloadUrl()).openConnection();
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            long done = 0;
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (cancelled) {
                        return DownloadListener2.RESULT_CANCELLED;
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    if (total > 0) {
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
            if (!temp.renameTo(target)) {
                return DownloadListener2.RESULT_FAILED;
            }
            model.setDownloadFileDir(dir);
            model.setDownloadFilePath(target.getAbsolutePath());
            return DownloadListener2.RESULT_SUCCESS;
        } catch (Exception e) {
            ErrorLogger.log("DownloadManager", e);
            return DownloadListener2.RESULT_FAILED;
        } finally {
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
