/*
 * Reports whether external storage is usable. The storage must be mounted and the app's external
 * Downloads directory must be obtainable, and any exception during the check yields false.
 */
package video.yixia.tv.lab.prefs;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class StorageUtils {


  private static List<Object> list = new ArrayList<>();


  /**
   * 外部存储是否可用
   */
  public static boolean isExternalStorageAvailable(Context context) {
    boolean result = false;
    try {
      String status = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(status)) {
        // getExternalFilesDir returns null when the directory cannot be created or the storage is
        // unavailable, so a null result also gives false.
        if (context != null && context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) != null) {
          result = true;
        }
      }
    } catch (Exception ignored) {
    }
    return result;
  }
}
