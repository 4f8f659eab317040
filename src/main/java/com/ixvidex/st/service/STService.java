/*
 * Runs a ReportTask created in onCreate, feeding it the app version, the OS version, and the
 * device id, package and channel taken from each start intent. The service stops itself when the
 * task calls onStateEnd, and stopping the service stops the task through onDestroy. Binding is not
 * supported, since onBind returns null.
 */
package com.ixvidex.st.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.ixvidex.st.task.ReportStateListener;
import com.ixvidex.st.task.ReportTask;
import com.ixvidex.st.helper.ReportHelper;
import com.ixvidex.st.log.DebugLog;

public class STService extends Service implements ReportStateListener {


    private ReportTask reportTask;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        reportTask = new ReportTask(this, "ST_THREAD_MAIN");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a task the service stops at once and asks not to be restarted.
        if (reportTask == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The system may pass a null intent when it restarts the service; in that case no task
        // start is attempted.
        if (intent != null) {
            String version = ReportHelper.getAppVersion(this);
            String sdkVersion = ReportHelper.getOsVersion(this);
            String packageName = intent.getStringExtra("package");
            String deviceId = intent.getStringExtra("device_id");
            String channel = intent.getStringExtra("channel");
            reportTask.start(version, sdkVersion, deviceId, packageName, channel, this);

        }


        // Returns Service's default, which is START_STICKY for current targets, so a restart can
        // arrive with the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reportTask != null) {
            reportTask.stop();
        }
        DebugLog.error("service destory");
    }

    @Override
    public final void onStateStart() {
        DebugLog.error("state start");
    }

    @Override
    public final void onStateEnd() {
        DebugLog.error("state end");
        // Stopping here leads to onDestroy, which calls reportTask.stop.
        stopSelf();
    }
}
