// Stand-in for the SenseAR SDK's material cache: answers from MaterialDownloader's records and remembers when each material was last used.
package com.sensetime.sensear;

import android.content.Context;

public class MaterialCacheManager {
    private static MaterialCacheManager sInstance;
    private final MaterialDownloader downloader;
    private final android.content.SharedPreferences usage;

    private MaterialCacheManager(Context context) {
        downloader = MaterialDownloader.getInstance(context);
        usage = context.getApplicationContext().getSharedPreferences("sensear_material_usage", Context.MODE_PRIVATE);
    }

    public static synchronized MaterialCacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MaterialCacheManager(context);
        }
        return sInstance;
    }

    public void download(SenseArMaterial material, SenseArMaterialService.DownloadMaterialListener listener) {
        downloader.download(material, listener);
    }

    public boolean isMaterialDownloaded(String fileId) {
        return downloader.isDownloaded(fileId);
    }

    public String getMaterialPath(String fileId) {
        return downloader.getMaterialPath(fileId);
    }

    public void markMaterialUsed(String fileId) {
        if (fileId != null) {
            usage.edit().putLong(fileId, System.currentTimeMillis()).apply();
        }
    }
}
