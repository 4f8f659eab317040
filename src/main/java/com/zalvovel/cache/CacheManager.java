/*
 * Measures and clears the directory that Glide.getPhotoCacheDir returns for the application context, off the
 * calling thread. Both public operations post a task to BackgroundExecutor, and the task reports
 * its outcome through a callback. That callback runs on the executor's thread, so callers must
 * switch threads before touching UI. Size is the sum of the lengths of the directory's direct
 * children, formatted as MB or KB text.
 */
package com.zalvovel.cache;

import com.bumptech.glide.Glide;
import com.zalvovel.base.App;
import com.zalvovel.util.BackgroundExecutor;

import java.io.File;

/**
 * feed缓存管理器
 */

public final class CacheManager {

  /**
   * A private constructor keeps getInstance as the only way to obtain the manager.
   */
  private CacheManager() {
    // Do nothing
  }
  /**
   * The holder class is initialized on the first getInstance call, so the single instance is
   * created lazily and the JVM's class initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final CacheManager INSTANCE = new CacheManager();
  }

  public static CacheManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * 获取缓存大小
   */
  public void getCacheSize(final SizeCallback callback) {
    BackgroundExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // This computation runs on the background thread, and the callback is invoked from that
        // same thread.
        String size = computeCacheSize();
        if (callback != null) {
          callback.onSizeComputed(size);
        }
      }
    });
  }
  /**
   * 获取缓存大小
   *
   * @return 格式化后的缓存大小
   */
  private String computeCacheSize() {
    StringBuilder cacheSize = new StringBuilder("");
    try {
      File file = Glide.getPhotoCacheDir(App.getAppContext());
      if (file == null) {
        cacheSize.append("0KB");
        return cacheSize.toString();
      }
      // Only direct children are listed; nested directories are not walked into.
      File[] files = file.listFiles();
      if (files == null || files.length == 0) {
        cacheSize.append("0KB");
        return cacheSize.toString();
      }
      long totalSize = 0;
      for (int i = 0; i < files.length; i++) {
        totalSize += files[i].length();
      }
      if (totalSize == 0) {
        cacheSize.append("0KB");
        return cacheSize.toString();
      }

      // Sizes of at least 1 MiB are shown in MB and truncated to two decimals, not rounded:
      // 3,000,000 bytes gives 2.861023 and then "2.86MB", while 1,572,864 bytes gives "1.5MB".
      if (totalSize / (1024 * 1024) > 0) {
        float f = totalSize * 1.0F / (1024 * 1024);
        String temp = String.valueOf(f);
        // 最多保留两位小数
        cacheSize.append(temp.substring(0, Math.min(temp.length(), temp.indexOf(".") + 3)));
        cacheSize.append("MB");
      } else {
        // The KB value rounds up: 1,500 bytes is 1 full KiB plus a 476-byte remainder, which makes
        // 2KB.
        int kbSize = (int) (totalSize / 1024 + ((totalSize % 1024 != 0) ? 1 : 0));
        cacheSize.append(kbSize);
        cacheSize.append("KB");
      }
    } catch (Exception e) {
      // Any failure while listing or measuring reports "0KB" instead of propagating; nothing has
      // been appended before the exception, so the text is just that.
      cacheSize.append("0KB");
    }
    return cacheSize.toString();
  }

  /**
   * 清除缓存
   */
  public void clearCache(final ClearCallback callback) {
    BackgroundExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // Deletion runs on the background thread and its result is handed to the callback there.
        boolean isSuccess = deleteCacheFiles();
        if (callback != null) {
          callback.onResult(isSuccess);
        }
      }
    });
  }

  /**
   * 清空缓存文件
   *
   * @return 是否清除成功
   */
  private boolean deleteCacheFiles() {
    try {
      File file = Glide.getPhotoCacheDir(App.getAppContext());
      if (file == null) {
        // A missing directory or an empty one counts as already cleared, so the caller sees
        // success.
        return true;
      }
      File[] files = file.listFiles();
      if (files == null || files.length == 0) {
        return true;
      }
      for (int i = 0; i < files.length; i++) {
        files[i].delete();
      }
    } catch (Exception e) {
      // Only an exception produces false.
      return false;
    }
    return true;
  }

  /**
   * 计算缓存大小回调
   */
  public interface SizeCallback {

    void onSizeComputed(String formatSize);
  }

  /**
   * 清除缓存回调
   */
  public interface ClearCallback {

    void onResult(boolean isSuccess);
  }
}
