/*
 * Copies the app's assets into a "Theme" folder under a cache directory on a background thread,
 * then stops itself. onCreate sets the static loading flag and starts the thread. run picks
 * external cache only when external storage is mounted and not removable, and uses internal cache
 * otherwise. The flag is cleared once the copy attempt ends, whether it succeeded or failed. Only
 * after a successful copy may it start AutoTestService.
 */
package com.yixia.camera.demo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

import unnamed.AssetHelper;
import unnamed.DeviceUtils;
import unnamed.ImageExceptionLogger;
import unnamed.PreferenceStore;

//抽取asset到缓存目录的服务
public class AssertService extends Service implements Runnable {
    private static boolean loading = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loading = true;
        // onCreate runs on the main thread, so the copy is moved to its own thread. onCreate runs
        // once per service instance, so repeated startService calls while it is alive do not start
        // a second copy.
        new Thread(this).start();
    }

    @Override
    public void run() {
        Long begin = System.currentTimeMillis();
        boolean copied = false;
        try {
            File targetDir = null;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !isStorageRemovable()) {
                targetDir = new File(getExternalCacheDir(), "Theme");
            } else {
                targetDir = new File(getCacheDir(), "Theme");
            }
            AssetHelper.copyAssets(getApplication(), targetDir);
            copied = true;
        } catch (OutOfMemoryError oom) {
            ImageExceptionLogger.log(oom);
        } catch (Exception e) {
            ImageExceptionLogger.log(e);
        }
        loading = false;
        Long end = System.currentTimeMillis();
        // Logs the elapsed copy time in milliseconds.
        Log.e("xiaokaxiu", "asset time= " + (end - begin));
        // The auto-test service, which needs the copied test data, is started only after a
        // successful copy, before this service stops itself after its one pass.
        if (copied) {
            startAutoTestService();
        }
        stopSelf();
    }

    /**
     * On the newer storage API this asks the platform directly; otherwise storage counts as
     * removable only when its state is MEDIA_REMOVED, so a mounted card reports false there.
     */
    public static boolean isStorageRemovable() {
        if (DeviceUtils.useNewStorageApi()) {
            return Environment.isExternalStorageRemovable();
        } else {
            return Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState());
        }
    }

    private void startAutoTestService(){
        //启动自动测试服务，已执行过则不再启动
        if (DeviceUtils.isAutoTestEnabled()) {
            // The preference defaults to false, so the auto-test service is started unless this
            // key has already been stored as true.
            if (PreferenceStore.getBoolean(this,
                                           "KEY_RECORDER_AUTO_MEDIC_CODEC_FREQUENCY", false)) {
                Log.e("xiaokaxiu", "autoservice exe completed,no need to start again.....");
            } else {
                startService(new Intent(this, AutoTestService.class));
                Log.e("xiaokaxiu", "autoservicestart first.....");
            }
        }
    }
}
