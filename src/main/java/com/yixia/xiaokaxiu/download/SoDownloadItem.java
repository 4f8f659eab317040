/*
 * Describes a native-library archive of download type 3, handled by SoDownloadTask. As with plugin
 * items, the builder sets the fields, derives the save path under dynamic_so/alias/version and
 * rejects invalid results. deleteSaveFile clears a whole version folder.
 */
package com.yixia.xiaokaxiu.download;

import android.text.TextUtils;

import com.zalvovel.base.App;

import java.io.File;

import video.yixia.tv.downloadkit.DownloadItem;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.log.Logger;

public class SoDownloadItem extends DownloadItem {

    private SoDownloadItem() {
        // Type 3 is what DownloadManager.createTask maps to SoDownloadTask.
        super(3);
    }

    @Override
    public boolean isValid() {
        // Requires the alias, which here comes only from the builder's tag, plus a version above
        // zero.
        return super.isValid()
                && versionCode > 0
                && !TextUtils.isEmpty(alias);
    }

    /**
     * Example: alias "play" and version 12 give [dynamic_so]/play/12/play.zip.
     */
    public String buildSavePath() {
        File soDir = DownloadItems.getSoDir(App.getAppContext(), this.alias);
        File saveDir = new File(soDir, this.alias + File.separator + this.versionCode + File.separator);
        return saveDir.getPath() + File.separator + alias + ".zip";
    }

    @Override
    public void deleteSaveFile() {
        if (!TextUtils.isEmpty(savePath)) {
            File file = new File(savePath);
            // Removes the alias/version folder, including unzipped libraries and the meta.data
            // file.
            boolean result = FileUtils.deleteFile(file.getParentFile(), true);
            if (Logger.isEnabled()) {
                Logger.debugLong("PluginDownloadItem", "deleteSaveFile = " + result);
            }
        }
    }

    public static class SoItemBuilder {

        private int type;

        private String key;
        private String url;
        private int index;
        private String tag;
        private Object extra;

        public SoItemBuilder(String key) {
            this.key = key;
        }

        public SoItemBuilder setIndex(int index) {
            this.index = index;
            return this;
        }

        public SoItemBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public SoItemBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public SoDownloadItem build() {
            SoDownloadItem item = new SoDownloadItem();
            item.key = this.key;
            item.subKey = this.type;
            // Unlike the apk builder, there is no fallback: without setTag the alias is null, and
            // build throws.
            item.alias = this.tag;
            item.downloadUri = this.url;
            item.versionCode = this.index;
            item.extra = this.extra;
            // Must follow the alias and versionCode assignments because the path is built from
            // both.
            item.savePath = item.buildSavePath();

            if (item.isValid()) {
                return item;
            }
            // DownloadItems.createSoItem catches this and returns null.
            throw new IllegalArgumentException("PluginDownloadItem params is inValid,please check it !!!");
        }
    }
}
