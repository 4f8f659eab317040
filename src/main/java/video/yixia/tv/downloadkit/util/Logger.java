/*
 * Static, switchable wrapper over android.util.Log. It prefixes each message with the calling
 * class, method and line number, and splits long debug output across several log entries.
 */
package video.yixia.tv.downloadkit.util;

import android.util.Log;

/**
 * 使用前通过{@link #setEnabled(boolean)} 开启或关闭LOG，再通过{@link #isEnabled()} 判断是否可用，
 * <p/>
 * 一般的Log请使用 {@link #debug(String, String)}：android的debug等级
 *
 * <p>
 * eg:<br/>
 * <code>
 *  if(Logger.isEnabled()){
 *      Logger.debug(TAG,"This is msg");
 *  }
 * </code>
 * </p>
 */
public class Logger {

  /**
   * Shared by all callers and false until setEnabled(true) is called, so debug and warn print
   * nothing by default.
   */
  private static boolean enabled; //静态变量

  public static void setEnabled(boolean enable) {
    enabled = enable;
  }


  public static boolean isEnabled() {
    return enabled;
  }

  public static void debug(String tag, String msg) {
    if (!isEnabled()) return;
    StackTraceElement[] elements = Thread.currentThread().getStackTrace();
    StringBuilder sb = new StringBuilder();
    // Element 3 is taken as the method that called debug, after the runtime's own stack-trace
    // frames and debug itself.
    sb.append(elements[3].getClassName()).append('.')
        .append(elements[3].getMethodName())
        .append("()<").append(elements[3].getLineNumber())
        .append("> : ").append(msg);
    // Logcat truncates long entries, so text longer than 4000 characters is sent in pieces of at
    // most 4000 bytes each.
    int maxLogSize = 4000;
    String contents = sb.toString();
    if (contents.length() > maxLogSize) {
      byte[] bytes = contents.getBytes();
      int length = bytes.length;
      int count;
      for (int i = 0; i < length; i += count) {
        count = Math.min(length - i, maxLogSize);
        // The cut moves back while it falls on a UTF-8 continuation byte (10xxxxxx), so no
        // character is split. For example, a cut landing inside a 3-byte character moves back to
        // that character's first byte.
        while (i + count < length && (bytes[i + count] & 0xC0) == 0x80) {
          count--;
        }
        String out = new String(bytes, i, count);
        Log.d(tag, out);
      }
    } else {
      Log.d(tag, contents);
    }

  }

  public static void warn(String tag, String msg) {
    if (!isEnabled()) return;
    StackTraceElement[] elements = Thread.currentThread().getStackTrace();
    StringBuilder sb = new StringBuilder();
    sb.append(elements[3].getClassName()).append('.')
        .append(elements[3].getMethodName())
        .append("()<").append(elements[3].getLineNumber())
        .append("> : ").append(msg);
    Log.w(tag, sb.toString());
  }

}
