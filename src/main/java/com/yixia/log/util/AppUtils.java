/*
 * Static Android helpers for network state, null checks and the current process name.
 * getProcessName scans ActivityManager's running processes for this process's pid and caches the
 * matching name in a static field. isMainProcess compares that name with the package name, which
 * Android uses as the default name of the main process. Failures are swallowed and become false or
 * the cached value.
 */
package com.yixia.log.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.List;

public class AppUtils {

    private static String processName;

    /**
     * 判断是否有网
     */
    public static boolean isNetworkAvailable(Context context) {
        // Any exception, such as a null context or a null service, leaves this null, so the method
        // returns false instead of throwing.
        NetworkInfo activeNetworkInfo = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * 判断当前进程是否主进程
     */
    public static boolean isMainProcess(Context context) {
        // TextUtils.equals returns false when the process name is null, so a name that could not
        // be resolved counts as not the main process.
        return TextUtils.equals(context.getPackageName(), getProcessName(context));
    }

    public static String getProcessName(Context context) {
        // Without a context only the cached name can be returned; it is null until an earlier
        // lookup has succeeded.
        if (context == null) {
            return processName;
        }
        try {
            // A process keeps the same name while it runs, so a cached value is returned without
            // querying again.
            if (processName == null) {
                ActivityManager manager = (ActivityManager) context.getSystemService(
                        Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
                // A null list makes this loop throw, and the catch below absorbs it. If no entry
                // matches, nothing is cached and the next call queries again.
                for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                    if (processInfo.pid == android.os.Process.myPid()) {
                        processName = processInfo.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已缓存的进程名
        }

        return processName;
    }
}
