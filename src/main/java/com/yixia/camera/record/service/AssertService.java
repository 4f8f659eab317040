/*
 * Copies the bundled assets into a "Theme" cache folder on a worker thread started from onCreate,
 * then stops the service. The external cache is used only when external storage is mounted and not
 * removable; otherwise the internal cache is used. The static flag is raised before the thread
 * starts and lowered once the copy ends, whether it worked or not. Only a successful copy may go
 * on to start AutoTestService.
 */
package com.yixia.camera.record.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;

import unnamed.AssetHelper;
import unnamed.DeviceUtils;

public class AssertService extends Service implements Runnable {
    /**
     * True from onCreate until run has finished, even when the copy failed.
     */
    private static boolean assetLoading = false;

    public void onCreate() {
        super.onCreate();
        assetLoading = true;
        new Thread(this).start();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void run() {
        Long startTime = Long.valueOf(System.currentTimeMillis());
        File outDir = new File(getCacheDir(), "Theme");
        boolean copied = false;
        try {
            // The internal cache dir set above stays in use unless external storage is both
            // mounted and fixed.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                if (!isStorageRemovable()) {
                    outDir = new File(getExternalCacheDir(), "Theme");
                }
            }
            AssetHelper.copyAssets(getApplication(), outDir);
            copied = true;
        } catch (OutOfMemoryError e) {
            Log.e("xiaokaxiu", "asset copy failed", e);
        } catch (Exception e2) {
            Log.e("xiaokaxiu", "asset copy failed", e2);
        }
        assetLoading = false;
        Long endTime = Long.valueOf(System.currentTimeMillis());
        Log.e("xiaokaxiu", "asset time= " + (endTime.longValue() - startTime.longValue()));
        if (copied) {
            startAutoTestIfEnabled();
        }
        stopSelf();
    }

    public static boolean isStorageRemovable() {
        if (DeviceUtils.isGingerbreadOrLater()) {
            return Environment.isExternalStorageRemovable();
        }
        return "removed".equals(Environment.getExternalStorageState());
    }

    private void startAutoTestIfEnabled() {
        if (DeviceUtils.isAutoTestEnabled()) {
            startService(new Intent(this, AutoTestService.class));
            Log.e("xiaokaxiu", "autoservicestart .....");
        }
    }
}
