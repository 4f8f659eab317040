/*
 * Downloads an installation package into the app's external cache and reports failure, progress
 * and success to a single listener. download either reports an existing file right away or streams
 * the HTTP body to disk on OkHttp's callback thread. Every event is posted as a Message (0
 * failure, 1 progress with an int percentage, 2 success with the file path) to handler and
 * delivered to the listener in handleMessage. Because there is one shared instance with one
 * listener field, a new download call redirects events from any earlier download to the new
 * listener.
 */
package com.zalvovel.update;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalvovel.base.App;
import com.zalvovel.util.BackgroundExecutor;
import com.zalvovel.util.WeakHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import video.yixia.tv.lab.file.FileUtils;

/**
 * 安装包下载器
 */
public class ApkDownloader implements Handler.Callback {

    /**
     * Passed by callers as the file-name suffix that replaces the URL's extension, not as a
     * directory.
     */
    public static String apkDirName = "apk";
    public static String upgradeDirName = "upgrade";
    /**
     * Lazily created by getInstance; all callers share its listener and handler.
     */
    private static ApkDownloader instance;

    private final OkHttpClient httpClient = new OkHttpClient();
    private DownloadListener listener;
    /**
     * Carries events from the network thread to handleMessage; cancel clears its queue.
     */
    private WeakHandler handler = new WeakHandler(this);

    private ApkDownloader() {
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    /**
     * 删除升级缓存
     */
    public static void cleanUpCache() {
        String dirPath = getCacheDir(upgradeDirName);
        final File dir = new File(dirPath);
        String[] files = dir.list();
        // Deletes the whole upgrade folder on a background executor, and only when it holds at
        // least one entry.
        if (files != null && files.length > 0) {
            BackgroundExecutor.getInstance().execute(() -> FileUtils.deleteFile(dir));
        }
    }

    /**
     * 获取下载目标文件
     */
    public File getTargetFile(@NonNull String url, @NonNull String dirName, @Nullable String fileNameAppendix) {
        // getCacheDir creates the folder if it is missing. The name is the text after the URL's
        // last "/".
        String dirPath = getCacheDir(dirName);
        String fileName = fileNameFromUrl(url);
        if (!TextUtils.isEmpty(fileNameAppendix)) {
            // Keeps everything up to and including the last dot. Example: "app.v2.tar" with "apk"
            // becomes "app.v2.apk"; a name without a dot, "file", becomes "fileapk".
            if (fileName.contains(".")) {
                fileName = fileName.substring(0, fileName.lastIndexOf(".") + 1);
            }
            fileName += fileNameAppendix;
        }
        return new File(dirPath, fileName);
    }

    /**
     * 下载，如果已下载则直接返回下载好的文件，如果正在下载则老的回调将被替换
     *
     * @param url           下载地址
     * @param dirName       下载文件在cache下存放的文件夹名
     * @param fileNameAppendix 替换文件扩展名的后缀
     * @param downloadListener    回调
     */
    public void download(final String url, String dirName, @Nullable String fileNameAppendix, DownloadListener downloadListener) {
        // Replaced before any check, so an earlier download's later events reach this listener.
        this.listener = downloadListener;
        final File target = getTargetFile(url, dirName, fileNameAppendix);

        // Any existing file counts as complete; bytes are written to a temporary file that is
        // renamed to the target only once complete, so a partial file is not found here.
        if (target.exists()) {
            // 已经下载过
            Message successMsg = Message.obtain();
            successMsg.what = 2;
            successMsg.obj = target.getAbsolutePath();
            handler.sendMessage(successMsg);
            return;
        }

        // 刚开始的进度提示
        Message progressMsg = Message.obtain();
        // Progress 0 makes UpdateDialogHelper create and show the loading dialog before any bytes
        // arrive.
        progressMsg.what = 1;
        progressMsg.obj = 0;
        handler.sendMessage(progressMsg);

        // 下载
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue runs the call asynchronously; a network-level failure posts code 0 without
        // touching the target file.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) {
                FileOutputStream fos = null;
                InputStream is = null;
                File part = null;
                try {
                    byte[] buff = new byte[2048];
                    int len;
                    long sum = 0;

                    is = Objects.requireNonNull(response.body()).byteStream();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Used only as the denominator of the progress percentage.
                    long total = response.body().contentLength();

                    part = File.createTempFile("download", ".tmp", target.getParentFile());
                    fos = new FileOutputStream(part);
                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                        sum += len;
                        if (total > 0) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            // Example: 1024 of 4096 bytes gives (0.25 × 100) = 25. One message is
                            // posted per buffer read, up to 2048 bytes each.
                            msg.obj = (int) ((sum * 1.0f / total) * 100);
                            handler.sendMessage(msg);
                        }
                    }
                    fos.flush();
                    fos.close();
                    if (!part.renameTo(target)) {
                        throw new IOException("rename failed");
                    }

                    // Success is posted only after the whole stream has been written and flushed.
                    Message successMsg = Message.obtain();
                    successMsg.what = 2;
                    successMsg.obj = target.getAbsolutePath();
                    handler.sendMessage(successMsg);
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    // 删除未下载完整的文件，避免下次被当作已下载
                    if (part != null) {
                        part.delete();
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }

                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }

                }
            }
        });
    }

    /**
     * 根据url获取文件名称
     */
    private String fileNameFromUrl(String url) {
        // Everything after the last "/"; a URL without "/" is used whole.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the handler's thread, not on OkHttp's, so listeners can update dialogs. A null
        // listener silently drops the event.
        switch (msg.what) {
            case 0:
                //request failure
                if (listener != null) {
                    listener.onFailure();
                }
                break;

            case 1:
                //download apk progress
                if (listener != null) {
                    listener.onProgress((int) msg.obj);
                }
                break;

            case 2:
                //download apk success
                try {
                    if (listener != null) {
                        String absolutePath = (String) msg.obj;
                        listener.onSuccess(absolutePath);
                    }
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage also run, as the Handler.Callback
        // contract specifies.
        return false;
    }

    private static String getCacheDir(String dirName) {
        // The mkdirs result is not checked; the path is returned either way.
        File dir = new File(App.getAppContext().getExternalCacheDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 移除所有待处理的消息
     */
    public void cancel() {
        // Removes queued messages only; the HTTP call keeps running, and messages it posts
        // afterwards are still delivered.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface DownloadListener {
        /**
         * 下载成功
         *
         * @param path 安装包路径
         */
        void onSuccess(String path);

        /**
         * 下载进度
         *
         * @param current 当前进度
         */
        void onProgress(int current);

        /**
         * 下载失败
         */
        void onFailure();
    }

}
