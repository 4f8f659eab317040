/*
 * Service that downloads a file for an AppInfo into the media work directory and reports its state
 * by broadcast. startDownload packs position, tag and info into an intent. onStartCommand unpacks
 * it and calls download, which builds a DownloadTask for the manager set up in onCreate. A
 * DownloadCallback per task writes a status code and progress onto the AppInfo and broadcasts it
 * with the position, throttling progress updates.
 */
package com.yixia.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.yixia.sdk.download.DownloadException;
import com.yixia.sdk.model.AppInfo;
import com.yixia.util.DirMgmt;

import java.io.File;

import unnamed.DownloadConfig;
import unnamed.DownloadDatabase;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.ProgressUtils;

public class DownloadService extends Service {

    /**
     * Action handled in onStartCommand; the extra keys below are reused for the outgoing broadcast
     * intent as well.
     */
    private static final String ACTION_DOWNLOAD = "com.yixia.sdk:action_download";
    private static final String EXTRA_POSITION = "extra_position";
    private static final String EXTRA_TAG = "extra_tag";
    private static final String EXTRA_APP_INFO = "extra_app_info";
    private static final String ACTION_DOWNLOAD_BROAD_CAST = "com.yixia.sdk:action_download_broad_cast";

    private DownloadManager mManager;
    private File downloadDir;

    public DownloadService() {
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();

            initDownloadManager();
        } catch (Exception e) {
            Logger.error("Exception onCreate");
        }
    }

    /**
     * Limits the shared manager to one running task and one retry, so several requests run one at
     * a time; any failure is only logged.
     */
    private void initDownloadManager() {
        try {
            mManager = DownloadManager.getInstance();
            DownloadConfig config = new DownloadConfig();
            config.setMaxDownloadTasks(1);
            config.setMaxRetries(1);
            mManager.init(getApplicationContext(), config);
        } catch (Exception e) {
            Logger.error("initDownloadManager exception");
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();

            mManager.destroy();
        } catch (Exception e) {
            Logger.error("onDestroy exception");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Resolved and created before the intent is read, so the directory exists even for a null
        // or unrelated intent.
        if (downloadDir == null)
            downloadDir = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA));
        if (!downloadDir.exists())
            FileUtils.createDirectory(downloadDir);

        try {
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_DOWNLOAD.equals(action)) {
                    int position = intent.getIntExtra(EXTRA_POSITION, 0);
                    AppInfo app = (AppInfo) intent.getSerializableExtra(EXTRA_APP_INFO);
                    // Appending the current time keeps task tags distinct when callers reuse a
                    // tag; a missing tag extra becomes the text null plus the time.
                    String tag = intent.getStringExtra(EXTRA_TAG) + System.currentTimeMillis();
                    download(position, app, tag);
                }
            }
        } catch (Exception e) {
            Logger.error("onStartCommand exception");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Names the file after the app plus .mp4 and hands the same AppInfo object to the callback,
     * which then mutates it; errors, including a null appInfo, are only logged.
     */
    private void download(int position, AppInfo appInfo, String tag) {
        try {
            DownloadTask task = new DownloadTask.Builder()
                    .setFileName((CharSequence) (appInfo.getName() + ".mp4"))
                    .setUrl(appInfo.getUrl())
                    .setDirectory(downloadDir)
                    .build();
            mManager.startTask(task, tag, new DownloadCallback(position, appInfo, getApplicationContext()));
        } catch (Exception e) {
            Logger.error("download exception");
        }
    }

    /**
     * Maps each download event to a numeric status on the AppInfo and broadcasts it with the
     * position fixed at creation.
     */
    static class DownloadCallback implements DownloadListener {

        private String tag;
        private long lastProgressTime;
        private Context appContext;

        private int position;
        private AppInfo appInfo;

        DownloadCallback(int position, AppInfo appInfo, Context context) {
            tag = "DownloadCallBack" + hashCode();
            appContext = context.getApplicationContext();

            this.position = position;
            this.appInfo = appInfo;
        }

        private void broadcastAppInfo(AppInfo appInfo) {
            Intent intent = new Intent();
            intent.setAction(ACTION_DOWNLOAD_BROAD_CAST);
            intent.putExtra(EXTRA_POSITION, position);
            intent.putExtra(EXTRA_APP_INFO, appInfo);
            appContext.sendBroadcast(intent);
        }

        @Override
        public void onStart() {
            Logger.debug(tag, "onStart()" + appInfo.hashCode() + appInfo.getUrl());

            appInfo.setStatus(8);
            broadcastAppInfo(appInfo);
        }

        @Override
        public void onWaiting() {

            appInfo.setStatus(1);
            broadcastAppInfo(appInfo);
        }

        // 回调频率设置
        @Override
        public void onProgress(long progress, long total, int percent) {
            // Sizes are stored per URL on every call, even when the broadcast below is skipped.
            DownloadDatabase.getInstance(appContext).setTotalSize(appInfo.getUrl(), total);
            DownloadDatabase.getInstance(appContext).setDownloadedSize(appInfo.getUrl(), progress);

            // The first call only seeds the timer, so the first progress event is never broadcast.
            if (lastProgressTime == 0) {
                lastProgressTime = System.currentTimeMillis();
            }
            appInfo.setStatus(3);
            appInfo.setProgress(percent);
            appInfo.setProgressText(ProgressUtils.formatProgress(progress, total));
            long currentTimeMillis = System.currentTimeMillis();
            long deltaTime = 500;
            // Sends only when more than 500 ms have passed; for events at 1000, 1400 and 1600 ms
            // it seeds at 1000, skips 1400 and sends at 1600, which becomes the new mark. The
            // fields above still change each call.
            if ((currentTimeMillis - lastProgressTime) > deltaTime) {
                Logger.debug(tag, "onProgress()");
                broadcastAppInfo(appInfo);
                lastProgressTime = currentTimeMillis;
            }

        }

        @Override
        public void onCompleted() {
            Logger.debug(tag, "onCompleted()" + appInfo.hashCode() + appInfo.getUrl());

            appInfo.setStatus(6);
            // Forced to 100 because throttling may have dropped the last progress update.
            appInfo.setProgress(100);
            broadcastAppInfo(appInfo);
        }

        @Override
        public void onFailed(DownloadException e) {
            Logger.debug(tag, "onFailed()");
            e.printStackTrace();

            appInfo.setStatus(5);
            broadcastAppInfo(appInfo);

        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            Logger.debug(tag, "onConnected()" + appInfo.hashCode() + appInfo.getUrl());
        }

        @Override
        public void onDownloadPaused() {
            Logger.debug(tag, "onDownloadPaused()" + appInfo.hashCode() + appInfo.getUrl());

            appInfo.setStatus(4);
            broadcastAppInfo(appInfo);
        }

        @Override
        public void onDownloadCanceled() {
            Logger.debug(tag, "onDownloadCanceled()" + appInfo.hashCode() + appInfo.getUrl());

            // Unlike pause, cancel also clears progress and its text.
            appInfo.setStatus(0);
            appInfo.setProgress(0);
            appInfo.setProgressText("");
            broadcastAppInfo(appInfo);

        }
    }

    /**
     * Caller entry point; onStartCommand reads the info back with getSerializableExtra, so AppInfo
     * must travel as Serializable.
     */
    public static void startDownload(Context context, int position, String tag, AppInfo appInfo) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_APP_INFO, appInfo);
        context.startService(intent);
    }
}
