/*
 * Describes a downloadable plugin archive of download type 1, which DownloadManager maps to
 * ApkDownloadTask. Items are created only through ApkItemBuilder. The builder copies its fields,
 * derives alias and savePath, and rejects the result if isValid fails. The save path is nested by
 * alias and version, so deleteSaveFile can remove one version's folder at a time.
 */
package com.yixia.xiaokaxiu.download;

import android.text.TextUtils;

import com.zalvovel.base.App;

import java.io.File;

import video.yixia.tv.downloadkit.DownloadItem;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.log.Logger;

public class ApkDownloadItem extends DownloadItem {
    private ApkDownloadItem() {
        // Type 1 is the value DownloadManager.createTask switches on to create an ApkDownloadTask.
        super(1);
    }

    private String pluginName;
    private boolean forceReload;

    public boolean isForceReload() {
        return forceReload;
    }

    @Override
    public boolean isValid() {
        // Besides the base checks, a version above zero and a non-empty plugin name are required.
        // The builder throws when this is false.
        return super.isValid()
            && versionCode > 0
            && !TextUtils.isEmpty(pluginName);
    }

    /**
     * 下载包保存路径：[dynamic_apk目录]/[alias]/[versionCode]/[alias].zip
     */
    public String buildSavePath() {
        // Worked example: alias "beauty" and versionCode 5 give [dynamic_apk]/beauty/5/beauty.zip,
        // so every version gets its own folder.
        File apkDir = DownloadItems.getApkDir(App.getAppContext(), pluginName);
        File saveDir = new File(apkDir, this.alias + File.separator + this.versionCode + File.separator);
        return saveDir.getPath() + File.separator + alias + ".zip";
    }

    @Override
    public void deleteSaveFile() {
        if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            // Deletes the parent folder of the zip, i.e. the whole alias/version folder, including
            // anything unzipped next to it.
            boolean result = FileUtils.deleteFile(file.getParentFile(), true);
            if (Logger.isEnabled()) {
                Logger.debugLong("PluginDownloadItem", "deleteSaveFile = " + result);
            }
        }
    }

    /**
     * Collects the parameters, then build() assembles and validates the item in one step. An
     * invalid combination surfaces as an exception instead of a half-filled item.
     */
    public static class ApkItemBuilder {

        private String key;
        private int type;

        private String url;
        private int index;
        private String tag;
        private Object extra;
        private String pluginName;
        private boolean forceReload;

        public ApkItemBuilder(String key) {
            this.key = key;
        }

        public ApkItemBuilder setIndex(int index) {
            this.index = index;
            return this;
        }

        public ApkItemBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ApkItemBuilder setForceReload(boolean forceReload) {
            this.forceReload = forceReload;
            return this;
        }

        public ApkItemBuilder setPluginName(String pluginName) {
            if (!TextUtils.isEmpty(pluginName)) {
                // Spaces are removed, so "my plugin" is stored as "myplugin". Null or empty names
                // pass through unchanged, and isValid then fails.
                this.pluginName = pluginName.replaceAll(" ", "");
            } else {
                this.pluginName = pluginName;
            }
            return this;
        }

        public ApkItemBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ApkDownloadItem build() {
            ApkDownloadItem item = new ApkDownloadItem();
            item.key = this.key;
            item.subKey = this.type;
            item.downloadUri = this.url;
            // The tag wins as alias. With no tag, the cleaned plugin name is used, so the alias
            // also decides the folder names in the save path.
            item.alias = TextUtils.isEmpty(tag) ? pluginName : tag;
            item.versionCode = index;
            item.extra = extra;
            item.pluginName = this.pluginName;
            item.forceReload = this.forceReload;
            // The save path is computed from alias and versionCode, so those must be set before
            // this line.
            item.savePath = item.buildSavePath();

            if (item.isValid()) {
                return item;
            }
            // Callers such as DownloadItems.createApkItem catch this and return null.
            throw new IllegalArgumentException("PluginDownloadItem params is inValid,please check it !!!");
        }
    }
}
