/*
 * Decides a media codec mode for the device, broadcasts it and records that the check has run.
 * onCreate makes the service the process-wide uncaught exception handler, initialises the FFmpeg
 * adapter and opens a fresh OutAutoTestInfo.txt log in the theme cache dir. onStartCommand arms a
 * 60 second timeout, picks the mode from the filter config or from a device model list, and hands
 * it to sendResult, which broadcasts it and disarms the timeout. onDestroy and the crash handler
 * both kill the process.
 */
package com.yixia.camera.record.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ConfigHelper;
import unnamed.DeviceUtils;
import unnamed.PreferenceUtils;
import unnamed.TestReporter;

public class AutoTestService extends Service implements Thread.UncaughtExceptionHandler {
    private AsyncTask autoTask;
    private long elapsedTime;
    private String log = "";
    TestReporter reporter = new TestReporter();
    String[] testSizes = new String[]{"480:480"};

    public class LocalBinder extends Binder {
    }

    String report = null;
    int width = 0;
    int height = 0;
    int testIndex = 0;
    String outputPath;
    FileOutputStream logStream = null;
    File outputFile = null;
    int sequence = 0;
    /**
     * Message 1001 is the 60 second timeout posted by onStartCommand; it cancels any running task
     * and stops the service, whose onDestroy then kills the process.
     */
    Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    if (AutoTestService.this.autoTask != null) {
                        AutoTestService.this.autoTask.cancel(true);
                    }
                    AutoTestService.this.stopSelf();
                    break;
            }
        }
    };

    private String getThemeDir() {
        // Uses the external cache "Theme" dir only when storage is mounted and not removable, else
        // the internal one; the log file is created in this dir.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !DeviceUtils.isExternalStorageRemovable() ? new File(getExternalCacheDir(), "Theme") : new File(getCacheDir(), "Theme");
        return dir.getAbsolutePath();
    }

    /**
     * Verbose lines get a timestamp prefix and others a tab indent; each line goes to the log
     * file, to logcat and to the in-memory log string.
     */
    private void logLine(boolean verbose, String line) {
        if (verbose) {
            line = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss.S]", Locale.getDefault()).format(new Date()) + " " + line;
        } else {
            line = "\t" + line;
        }
        String newLine = line + "\n";
        writeToLog(newLine);
        Log.e("autorun", line);
        this.log += newLine;
    }

    public void writeToLog(String line) {
        // Write failures, including a stream that could not be opened in onCreate, are printed and
        // swallowed so logging does not throw to the caller.
        try {
            this.logStream.write(line.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        // Reports mode "0" at rate 0 first, so listeners get a result even though the process is
        // killed at the end.
        sendResult("0", 0.0f);
        StringWriter info = new StringWriter();
        ex.printStackTrace(new PrintWriter(info));
        String errormsg = info.toString();
        Log.e("yixia", "service uncaughtException" + " errorReport=" + errormsg);
        String str = this.report;
        this.report = str + this.width + "x" + this.height + ": AutoTest crash!!!\n\t";
        this.report = "\n\n" + this.report + "\nMediacodec AutoTest end!";
        logLine(false, this.report);
        try {
            this.logStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("xiaokaxiu", "crash errormsg=" + errormsg);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void onCreate() {
        Log.e("yixia", "service onCreate() executed");
        super.onCreate();
        // Installed for every thread of the process, not only this service's, so any uncaught
        // crash reaches uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);
        UtilityAdapter.FFmpegInit(this, "");
        this.outputPath = getThemeDir() + "/OutAutoTestInfo.txt";
        this.outputFile = new File(this.outputPath);
        // Removes the previous run's log; the FileOutputStream below then creates an empty file at
        // the same path.
        if (this.outputFile.exists()) {
            this.outputFile.delete();
            this.outputFile = null;
        }
        try {
            this.logStream = new FileOutputStream(this.outputPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.e("yixia", "service onStartCommand() executed");
        this.elapsedTime = System.currentTimeMillis();
        this.timeoutHandler.sendEmptyMessageDelayed(1001, 60000L);
        String mc = "0";
        if (ConfigHelper.hasFilterConfig(this)) {
            mc = UtilityAdapter.FilterParserStringInfo("getconfig mc");
        }
        // Mode "0", from the config or because there is no config, is treated as undecided, so the
        // device model list is consulted.
        if ("0".equals(mc)) {
            mc = getCodecModeForDevice();
        }
        Log.e("getconfigmc", "mc=" + mc);
        // Mode "4" is reported with rate 0; "5" and every other mode are reported with rate 100.
        if ("4".equals(mc)) {
            sendResult("4", 0.0f);
        } else if ("5".equals(mc)) {
            sendResult("5", 100.0f);
        } else {
            sendResult(mc, 100.0f);
        }
        // 2 is START_NOT_STICKY, so the system does not restart the service after it is killed.
        return 2;
    }

    private void sendResult(String mc_type, float mc_rate) {
        this.elapsedTime = System.currentTimeMillis() - this.elapsedTime;
        Intent intent = new Intent("com.yixia.xiaokaxiu.receiver.action.mediacodecnotification");
        intent.putExtra("mc_type", mc_type);
        intent.putExtra("mc_rate", mc_rate);
        sendBroadcast(intent);
        Log.e("xiaokaxiu", "mc_type=" + mc_type);
        Log.e("xiaokaxiu", "mc_rate=" + mc_rate);
        Log.e("xiaokaxiu", "mAutotestConsumptionTime=" + this.elapsedTime);
        // Clears the pending 1001 timeout so the service is not stopped after the result is out.
        this.timeoutHandler.removeCallbacksAndMessages(null);
        PreferenceUtils.putBoolean(this, "KEY_RECORDER_AUTO_MEDIC_CODEC_FREQUENCY", true);
    }

    public void onDestroy() {
        Log.i("yixia", "service onDestroy() executed");
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public IBinder onBind(Intent intent) {
        Log.i("yixia", "service onBind() executed");
        return new LocalBinder();
    }

    public boolean onUnbind(Intent intent) {
        Log.i("yixia", "service onUnbind() executed");
        super.onUnbind(intent);
        return false;
    }

    /**
     * Returns "4" for listed models and "0" otherwise or when the model is unknown. Only the first
     * entry needs an exact match; the rest match as substrings, so a model string such as "X2014A"
     * yields "4" through the "2014" check.
     */
    public static String getCodecModeForDevice() {
        String model = DeviceUtils.getDeviceModel();
        if (model == null) {
            return "0";
        }
        if (model.compareTo("Coolpad 8720L") == 0) {
            return "4";
        }
        if (model.contains("GT-I9158V")) {
            return "4";
        }
        if (model.contains("HTC D826w")) {
            return "4";
        }
        if (model.contains("y923")) {
            return "4";
        }
        if (model.contains("R7007")) {
            return "4";
        }
        if (model.contains("P6-C00")) {
            return "4";
        }
        if (model.contains("F240L")) {
            return "4";
        }
        if (model.contains("A7600")) {
            return "4";
        }
        if (model.contains("2014")) {
            return "4";
        }
        if (model.contains("2013")) {
            return "4";
        }
        if (model.contains("HONOR_H30")) {
            return "4";
        }
        return "0";
    }
}
