/*
 * Resolves and caches the current process name, then compares it with two fixed names to classify
 * the process.
 */
package com.zalvovel.base;

import android.text.TextUtils;

import com.zalvovel.util.ApkInstaller;

/**
 * feed进程判定工具
 */

public class ProcessUtils {
  private static String processName;

  private static final String TAG = "c";

  static {
    // The static initializer needs App.getAppContext to be set already.
    initProcessName();
  }

  private static synchronized void initProcessName() {
    // A null or empty name is looked up again on every check until one is obtained.
    if (TextUtils.isEmpty(processName)) {
      processName = ApkInstaller.getProcessName(App.getAppContext());
    }
  }

  /**
   * 判定当前进程是否是主进程
   *
   * @return 是否主进程
   */
  public static boolean isMainProcess() {
    initProcessName();
    return "com.yixia.xiaokaxiu".equals(processName);
  }

  /**
   * 判定当前进程是否p0进程
   *
   * @return 是否p0进程
   */
  public static boolean isP0Process() {
    initProcessName();
    return "com.yixia.xiaokaxiu:p0".equals(processName);
  }
}
