/*
 * Uploads locally written log files as an IntentService. Each start request runs onHandleIntent on
 * the worker thread. When ConfigStore holds no config, it first posts an init payload built from
 * the app secret and key. Otherwise it flushes and syncs LogReportManager, scans the manager's log
 * directory for xlog files, keeps the brace-delimited part of each line, encodes the result with
 * the log key and uploads it. A file and its companion mmap2 file are deleted only after a
 * successful upload, so files that fail stay on disk and are matched again on a later run. Every
 * setting comes from the LogReportManager singleton.
 */
package com.valvivio.statistics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ConfigStore;
import unnamed.LogEncoder;
import unnamed.LogReportManager;
import unnamed.LogUploader;
import unnamed.LogUtil;

public class LogReportService extends IntentService {

    /**
     * Starts the service through the application context; any exception from startService is only
     * printed, so callers never see a failure.
     */
    public static void start(@NonNull Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), LogReportService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the component on the caller's own intent object, changing it in place, so extras such
     * as the init flag reach onHandleIntent.
     */
    public static void startWithIntent(@NonNull Context context, @NonNull Intent intent) {
        try {
            intent.setClass(context.getApplicationContext(), LogReportService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建用于初始化的 Intent，传递给 {@link #startWithIntent(Context, Intent)} 即可
     *
     * @return 带有初始化标记的 intent
     */
    @NonNull
    public static Intent createInitIntent() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_INIT, true);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("LogReportService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("LogReportService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("LogReportService onDestroy");
    }

    public LogReportService() {
        super("LogReportService");
        LogUtil.log("new LogReportService()");
    }

    private static final String INTENT_INIT = "intent_init";

    /**
     * Flushes and then syncs the manager before the directory scan; does nothing when getInstance
     * yields null.
     */
    private static void flushLogs() {
        LogReportManager logManager = LogReportManager.getInstance();
        if (logManager == null) {
            return;
        }
        logManager.flush();
        logManager.sync();
    }

    /**
     * 获取日志记录的路径
     *
     * @return 日志记录路径 path
     */
    @Nullable
    private String getLogDir() {
        // Despite @Nullable, a missing manager gives an empty string, which processLogFiles treats
        // as having no directory.
        LogReportManager logManager = LogReportManager.getInstance();
        if (logManager == null) {
            return "";
        }
        return logManager.getLogDir();
    }

    @Nullable
    String getAppKey() {
        // Same fallback as getLogDir; initConfigIfNeeded checks the key and secret with
        // TextUtils.isEmpty, so an empty result skips the init step.
        LogReportManager logManager = LogReportManager.getInstance();
        if (logManager == null) {
            return "";
        }
        return logManager.getAppKey();
    }

    @Nullable
    String getAppSecret() {
        LogReportManager logManager = LogReportManager.getInstance();
        if (logManager == null) {
            return "";
        }
        return logManager.getAppSecret();
    }

    @Nullable
    String getLogKey() {
        LogReportManager logManager = LogReportManager.getInstance();
        if (logManager == null) {
            return "";
        }
        return logManager.getLogKey();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.log("-------LogReportService start ");
        // When the init payload is sent, this run ends here and flushing and uploading wait for a
        // later start request; this holds even if that upload threw.
        if (initConfigIfNeeded()) {
            return;
        }
        // An intent from createInitIntent only reaches the init check above and never uploads
        // files.
        if (isInitIntent(intent)) {
            LogUtil.log("intentForInit");
            return;
        }
        flushLogs();
        try {
            processLogFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.log("-------LogReportService end ");
    }

    private boolean isInitIntent(@Nullable Intent intent) {
        return intent != null && intent.hasExtra(INTENT_INIT) && intent.getBooleanExtra(INTENT_INIT, false);
    }

    /**
     * Returns true only when ConfigStore has no stored config and both secret and key are
     * non-empty; the encoded init data is then uploaded, and an IOException from that is printed
     * but still counts as done. With an empty config and a missing secret or key, it returns false
     * and the upload path proceeds.
     */
    private boolean initConfigIfNeeded() {
        ConfigStore instance = ConfigStore.getInstance();
        String config = instance.getConfig(getApplicationContext());
        if (TextUtils.isEmpty(config)) {
            String appSecret = getAppSecret();
            String appKey = getAppKey();
            if (TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(appKey)) {
                return false;
            }
            LogUtil.log("init config : " + appSecret);
            try {
                LogEncoder encoder = LogEncoder.getInstance();
                LogUploader uploader = LogUploader.getInstance();
                String data = encoder.buildInitData(appSecret, appKey);
                uploader.upload(getApplicationContext(), data);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private void processLogFiles() throws IOException {
        String logDir = getLogDir();
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        File fileDir = new File(logDir);
        // Only a path that does not exist stops here; an existing regular file passes, but
        // listFiles then returns null and the next check returns.
        if (!fileDir.exists() && !fileDir.isDirectory()) {
            return;
        }
        File[] files = fileDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        // Matches names such as android_1.xlog: the android prefix, one or more underscores, word
        // characters, any single character, then xlog at the end.
        Pattern pattern = Pattern.compile("^android_+\\w*+.xlog$");
        for (File file : files) {
            // Failures are caught per file, so one unreadable or failed file does not stop the
            // rest of the scan.
            try {
                if (pattern.matcher(file.getName()).matches()) {
                    uploadLogFile(logDir, file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadLogFile(String logDir, File file) throws Exception {
        String fileName = file.getName();
        String filePath = file.getAbsolutePath();

        String contents = readLogContent(filePath);

        // The upload result decides cleanup: on false both files stay in place.
        boolean isSuccess = LogUploader.getInstance().upload(getApplicationContext(), contents);

        if (isSuccess) {
            // For android_1.xlog this gives android_1.mmap2 in the same directory, which is
            // deleted before the log itself; each delete result is only logged.
            String deleteFileName = getMmapName(fileName);
            if (deleteFileName != null) {
                File mmap = new File(logDir, deleteFileName);
                LogUtil.log(mmap.getName() + " del " + mmap.delete());
            }
            LogUtil.log(file.getName() + " del " + file.delete());
        }
    }

    private String getMmapName(String fileName) {
        // Takes android, the underscores and any digits that follow; with no digits, as in
        // android_abc.xlog, the result is android_.mmap2. Names accepted by processLogFiles always
        // match, so null comes only from other names.
        Pattern pattern = Pattern.compile("^android_+\\d*");
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            String group = matcher.group();
            if (group != null) {
                return group + ".mmap2";
            }
        }
        return null;
    }

    @Nullable
    private String readLogContent(String path) throws IOException {
        // For each line, keeps the text from its first { to its last }, inclusive; a line such as
        // I/tag {"a":1} tail contributes {"a":1}, and lines lacking either brace are skipped.
        BufferedReader br = new BufferedReader(new FileReader(path));
        String line;

        StringBuilder builder = new StringBuilder();
        try {
            while ((line = br.readLine()) != null) {
                // If the last } comes before the first {, substring throws and the line is dropped
                // silently.
                try {
                    int indexBegin = line.indexOf("{");
                    int indexEnd = line.lastIndexOf("}");
                    if (indexBegin != -1 && indexEnd != -1) {
                        String content = line.substring(indexBegin, indexEnd + 1);
                        LogUtil.log(content);
                        builder.append(content);
                        builder.append("\n");
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        } finally {
            // Closes the reader even when reading fails; the IOException still propagates to
            // uploadLogFile.
            br.close();
        }
        String contents = builder.toString();

        String key = getLogKey();
        // Needs both a log key and some extracted content; otherwise an empty string is returned,
        // and the caller still uploads it.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(contents)) {
            LogEncoder encoder = LogEncoder.getInstance();
            contents = encoder.encode(contents, key);
        } else {
            contents = "";
        }
        return contents;
    }
}
