/*
 * Wraps android.util.Log and stays silent until setEnabled(true) is called. The public d, i and w
 * methods all funnel into log, which finds the caller on the stack and prefixes each message with
 * its method, line and thread.
 */
package com.yixia.xiaokaxiu.util;

import android.util.Log;

import java.util.Locale;

public class Logger {
  private static boolean enabled;

  public static void setEnabled(boolean enabled) {
    Logger.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void d(String message) {
    log(Log.DEBUG, null, message, null);
  }

  public static void d(String tag, String message) {
    log(Log.DEBUG, tag, message, null);
  }

  public static void i(String tag, String message) {
    log(Log.INFO, tag, message, null);
  }
  public static void w(String tag, String message) {
    log(Log.WARN, tag, message, null);
  }

  /** The names debug, info and warn that most callers use for d, i and w. */
  public static void debug(String message) {
    log(Log.DEBUG, null, message, null);
  }

  public static void debug(String tag, String message) {
    log(Log.DEBUG, tag, message, null);
  }

  public static void info(String tag, String message) {
    log(Log.INFO, tag, message, null);
  }

  public static void warn(String tag, String message) {
    log(Log.WARN, tag, message, null);
  }


  private static void log(int priority, String tag, String msg, Throwable tr) {
    if (!enabled) {
      return;
    }
    Thread thread = Thread.currentThread();
    if (msg == null) {
      msg = "";
    }
    // The fixed index 4 assumes the call depth caller → d/i/w → log. An extra wrapper layer would
    // shift the reported method and line.
    StackTraceElement stack = thread.getStackTrace()[4];
    String file = stack.getClassName();
    if (tag == null) {
      // For example, caller class x.y.Foo gives tag Foo. A name with no dot stays whole because
      // lastIndexOf returns -1.
      tag = file.substring(file.lastIndexOf(".") + 1);
    }
    String printMsg = stack.getMethodName()
            + "@"
            + stack.getLineNumber()
            + ">>>"
            + String.format(Locale.US, "[%d:%s] %s", thread.getId(), thread.getName(), msg);

    switch (priority) {
      case Log.VERBOSE:
        if (tr != null) {
          Log.v(tag, printMsg, tr);
        } else {
          Log.v(tag, printMsg);
        }
        break;
      case Log.DEBUG:
        if (tr != null) {
          Log.d(tag, printMsg, tr);
        } else {
          Log.d(tag, printMsg);
        }
        break;
      case Log.INFO:
        if (tr != null) {
          Log.i(tag, printMsg, tr);
        } else {
          Log.i(tag, printMsg);
        }
        break;
      case Log.WARN:
        if (tr != null) {
          Log.w(tag, printMsg, tr);
        } else {
          Log.w(tag, printMsg);
        }
        break;
      case Log.ERROR:
        if (tr != null) {
          Log.e(tag, printMsg, tr);
        } else {
          Log.e(tag, printMsg);
        }
        break;
    }
  }
}
