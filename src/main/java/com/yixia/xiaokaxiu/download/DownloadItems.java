/*
 * Provides the root folders for plugin and native-library downloads and factory methods for valid
 * items. Invalid arguments or builder exceptions yield null instead of an exception, so callers
 * must check the result.
 */
package com.yixia.xiaokaxiu.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;

import video.yixia.tv.downloadkit.DownloadItem;
import video.yixia.tv.lab.file.DirUtils;

public class DownloadItems {
    /**
     * apk插件的根目录（dynamic_apk）
     */
    public static File getApkDir(@NonNull Context context, @NonNull String pluginAliases) {
        // The result is the shared dynamic_apk root. ApkDownloadItem.buildSavePath appends alias
        // and version below it.
        return new File(DirUtils.getDir(context, "dynamic_apk"));
    }

    /**
     * so库的根目录（dynamic_so）
     */
    public static File getSoDir(@NonNull Context context, @NonNull String libAliases) {
        // The shared dynamic_so root, below which SoDownloadItem.buildSavePath adds alias/version.
        return new File(DirUtils.getDir(context, "dynamic_so"));
    }

    @Nullable
    public static DownloadItem createSoItem(@NonNull String alias, @NonNull String url, int versionCode) {
        // These checks mirror SoDownloadItem.isValid, so most bad input returns null before the
        // builder would throw.
        if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(url) && versionCode > 0) {
            try {
                return new SoDownloadItem.SoItemBuilder(alias)
                        .setUrl(url)
                        .setIndex(versionCode)
                        .setTag(alias)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Nullable
    public static DownloadItem createApkItem(@NonNull String alias, @NonNull String url, int versionCode) {
        if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(url) && versionCode > 0) {
            try {
                // forceReload is set to true, so an item from this factory makes ApkDownloadTask
                // install the apk through RePlugin. The alias is used as key, plugin name and tag.
                return new ApkDownloadItem.ApkItemBuilder(alias)
                        .setUrl(url)
                        .setIndex(versionCode)
                        .setPluginName(alias)
                        .setTag(alias)
                        .setForceReload(true)
                        .build();
            } catch (Exception e) {
                // As with so items, builder failures become a null return.
                e.printStackTrace();
            }
        }
        return null;
    }
}
