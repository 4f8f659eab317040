/*
 * Keeps per-alias download metadata in shared preferences. It stores the installed version, the
 * newest and previous unzip folders, a config string and a native-library load order. Keys are the
 * alias plus a fixed suffix. Download tasks move the current newest folder to the old slot before
 * recording the new one. clearOldFolders later deletes every folder stored under an old-folder key
 * and removes that key.
 */
package com.yixia.xiaokaxiu.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalvovel.base.App;
import com.zalvovel.util.PrefsUtil;

import java.io.File;
import java.util.Map;

import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.log.Logger;

public class DownloadMetaManager {

    private DownloadMetaManager() {
    }

    public static DownloadMetaManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * The holder class is loaded on first getInstance call, giving lazy, thread-safe creation
         * without locking.
         */
        static DownloadMetaManager INSTANCE = new DownloadMetaManager();
    }

    /**
     * Returns -1 both for an empty alias and for an alias with no stored version.
     */
    public int getVersion(@NonNull String alias) {
        if (TextUtils.isEmpty(alias)) {
            return -1;
        }

        String key = versionKey(alias);
        return PrefsUtil.getInt(App.getAppContext(), key, -1);
    }

    /**
     * An empty alias is ignored, so nothing is stored under the bare suffix key.
     */
    public void setVersion(String alias, int version) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        String key = versionKey(alias);
        PrefsUtil.putInt(App.getAppContext(), key, version);
    }

    /**
     * Returns "" when nothing is stored. setOldFolder ignores empty values, so a first download
     * records no old folder.
     */
    public String getNewestFolder(@NonNull String alias) {
        if (TextUtils.isEmpty(alias)) {
            return "";
        }

        String key = newestFolderKey(alias);
        return PrefsUtil.getString(App.getAppContext(), key, "");
    }

    /**
     * Empty values are ignored, so an existing path is never cleared through this method.
     */
    public void setNewestFolder(String alias, String value) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(value)) {
            return;
        }
        String key = newestFolderKey(alias);
        PrefsUtil.putString(App.getAppContext(), key, value);
    }

    public void setOldFolder(String alias, String value) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(value)) {
            return;
        }
        String key = oldFolderKey(alias);
        PrefsUtil.putString(App.getAppContext(), key, value);
    }

    public String getConfig(@NonNull String alias) {
        if (TextUtils.isEmpty(alias)) {
            return "";
        }

        String key = configKey(alias);
        return PrefsUtil.getString(App.getAppContext(), key, "");
    }

    public void setConfig(@NonNull String alias, @NonNull String value) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(value)) {
            return;
        }
        String key = configKey(alias);
        PrefsUtil.putString(App.getAppContext(), key, value);
    }

    /**
     * SoDownloadTask passes the "#"-separated list of verified file names, e.g. "a.so#b.so#".
     */
    public void setLoadOrder(String alias, String value) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(value)) {
            return;
        }
        String key = loadOrderKey(alias);
        PrefsUtil.putString(App.getAppContext(), key, value);
    }

    /**
     * Example: alias "play" gives key "play_newestSoFolderVersion". The same suffix is used for
     * apk aliases too.
     */
    private String versionKey(String alias) {
        return alias + "_newestSoFolderVersion";
    }

    private String newestFolderKey(String alias) {
        return alias + "_newest_dynamic_folder";
    }

    /**
     * clearOldFolders finds entries by this exact suffix, so the two must stay in sync.
     */
    private String oldFolderKey(String alias) {
        return alias + "_old_dynamic_folder";
    }

    private String configKey(String alias) {
        return alias + "_dynamic_config";
    }

    private String loadOrderKey(String alias) {
        return alias + "_newestSoLoadOrder";
    }

    /**
     * Package-private and run via ClearOldFoldersRunnable. It scans every stored preference rather
     * than a list of aliases.
     */
    final void clearOldFolders() {
        Map<String, ?> saved = PrefsUtil.getAll(App.getAppContext());
        if (saved == null || saved.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                if (entry.getKey().endsWith("_old_dynamic_folder")) {
                    if (Logger.isEnabled()) {
                        Logger.debugLong("BbDownloadMetaManager", "execute clear old file " + entry.getValue());
                    }
                    try {
                        // Values are turned into strings, so any entry with the suffix is treated
                        // as a path.
                        String oldPath = String.valueOf(entry.getValue());
                        File oldFile = new File(oldPath);
                        FileUtils.deleteFile(oldFile, true);
                        // The key is removed only if the delete call did not throw. After an
                        // exception it stays and is retried on the next run.
                        PrefsUtil.remove(App.getAppContext(), entry.getKey());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
