/*
 * Runs APK downloads as a started Service: each start intent carrying a DownloadApkModel with a
 * URL launches a DownloadTask on its own thread. downloadApkModels and downloadTasks are parallel
 * lists, appended and removed at the same index, so a model's index finds its task. Cancellation
 * arrives over EventBus as either a model or a prefixed notification-id string, both handled on
 * the main thread like onStartCommand, so the lists are only changed from that thread. The service
 * registers with EventBus in onCreate, unregisters in onDestroy after cancelling every task, and
 * refuses binding.
 */
package com.yixia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yixia.xiaokaxiu.model.DownloadApkModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConvertUtils;
import unnamed.DownloadTask;
import unnamed.FileUtil;
import unnamed.ToastUtils;
import unnamed.Logger;
import unnamed.StringUtil;
import unnamed.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下载服务。用于下载apk
 */
public class DownloadServices extends Service {
    /**
     * Index i here always pairs with index i in downloadTasks; contains and indexOf rely on
     * DownloadApkModel equality.
     */
    public List<DownloadApkModel> downloadApkModels = new ArrayList<>();
    public List<DownloadTask> downloadTasks = new ArrayList<>();
    /**
     * Holds only the most recently started task; the list keeps all of them.
     */
    DownloadTask downloadTask;

    @Override
    public void onCreate() {
        EventBusHelper.getDefault().register(this);
        Logger.d("DownloadServices", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.d("DownloadServices","onDestroy");
        cancelAllDownloads();
        stopSelf();
        EventBusHelper.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("service","onStartCommand");

        //服务被系统重启时intent可能为空
        final DownloadApkModel downloadApkModel = intent != null ? (DownloadApkModel) intent.getSerializableExtra("DOWNLOAD_APK_MODEL") : null;

        //判定下载的model ,如果为空，直接返回
        if (downloadApkModel == null || StringUtil.isEmpty(downloadApkModel.getDownloadApkUrl())) {
            return super.onStartCommand(intent, flags, startId);
        }

        //判断如果是在下载队列之中，提示用户
        if (downloadApkModels != null && downloadApkModels.contains(downloadApkModel)) {
            ToastUtils.show(this, downloadApkModel.getDownloadApkName() + "已在下载队列中,下载完成会提示您安装");
            return super.onStartCommand(intent, flags, startId);
        }

        //判断sd卡
        if (!FileUtil.isSdCardAvailable()) {
            ToastUtils.show(this, "请插入sd卡");
            return super.onStartCommand(intent, flags, startId);
        }

        Logger.e("DownloadServices", downloadApkModel.getDownloadApkUrl());

        //初始化下载任务
        if (downloadTasks == null) {
            downloadTasks = new ArrayList<>();
        }
        // The task receives this service as a context, and the model and task are appended
        // together below to keep the indices aligned.
        downloadTask = new DownloadTask(downloadApkModel,this);
        new Thread(downloadTask).start();
        downloadApkModels.add(downloadApkModel);
        downloadTasks.add(downloadTask);

        Logger.d("DownloadServices","mDownloadServiceList.size="+downloadTasks.size());

        return super.onStartCommand(intent, flags, startId);
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        Logger.d("service","onStart");
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("service","onBind");
        return null;
    }

    /**
     * 取消所有的下载任务
     */
    private void cancelAllDownloads(){
        if (downloadApkModels != null){
            // Models are cleared first; tasks are then cancelled one by one, skipping null
            // entries.
            downloadApkModels.clear();
        }
        if (downloadTasks != null){
            for (int i=0;i<downloadTasks.size();i++){
                if (downloadTasks.get(i) != null){
                    downloadTasks.get(i).cancel();
                }
            }
        }
    }

    /**
     * 此 service里面,只要有人给我发DownloadApkModel,我就停掉这个下载任务！
     *
     * @param downloadApkModel 当前DownloadApkModel对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadApkModel downloadApkModel){
        // Any DownloadApkModel posted on EventBus cancels a matching download, whoever posts it.
        cancelDownload(downloadApkModel);
    }

    /**
     * 根据下载的id 取消下载
     * @param downloadApkModel 传递过来的downloadModel
     */
    private void cancelDownload(final DownloadApkModel downloadApkModel){
        if (downloadApkModel == null || downloadTasks == null){
            return;
        }
        // A model not in the queue, such as one already cancelled, is silently ignored.
        if (downloadTasks != null && downloadApkModels.contains(downloadApkModel)){
            int downloadIndex = downloadApkModels.indexOf(downloadApkModel);
            //判定下标是否有效
            if (downloadTasks != null && downloadTasks.size() > downloadIndex && downloadIndex >= 0){
                try {
                    //取消下载
                    downloadTasks.get(downloadIndex).cancel();
                    //取消下载后归位,放弃下载的任务和模型
                    downloadApkModels.remove(downloadIndex);
                    // Both removals use the same index, so the pairing of later models and tasks
                    // stays intact.
                    downloadTasks.remove(downloadIndex);
                }catch (Exception e){
                    // A task that throws on cancel is only logged, and the removals after it may
                    // not run.
                    Logger.e("xiaokaxiu","interuptThread exception="+e.toString());
                }
            }
        }
    }

    /**
     * 此 service里面，收到以download_notification_id开头的字符串就会干掉这个id的下载任务
     * @param downloadIdContent 携带的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String downloadIdContent){
        if (downloadIdContent == null){
            return;
        }
        if (!downloadIdContent.startsWith("download_notification_id")){
            return;
        }
        // For example "download_notification_id42" splits into "" and "42", giving id 42; the bare
        // prefix yields fewer than two parts and is ignored.
        String[] splitString = downloadIdContent.split("download_notification_id");
        if (splitString == null || splitString.length <= 1){
            return;
        }
        int downloadId = ConvertUtils.parseInt(splitString[1]);
        //只需要装进一个downloadId就可以了
        DownloadApkModel downloadApkModel = new DownloadApkModel();
        // The cancel only matches if DownloadApkModel equality treats a model carrying just this
        // notification key as equal to the queued one.
        downloadApkModel.setDownloadnotificationkey(downloadId);
        cancelDownload(downloadApkModel);
    }

}
