// Stand-in for the SenseAR SDK's material downloader: fetches a material's file from its URL into a cache folder and remembers what is there.
package com.sensetime.sensear;

import android.content.Context;
import android.content.SharedPreferences;

import com.sensetime.sensear.utils.FileUtils;
import com.sensetime.sensear.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class MaterialDownloader {
    private static MaterialDownloader sInstance;

    private final SharedPreferences prefs;
    private final File dir;
    private final Set<String> downloading = new HashSet<>();
    private int cacheSize;

    private MaterialDownloader(Context context) {
        Context app = context.getApplicationContext();
        prefs = app.getSharedPreferences("sensear_materials", Context.MODE_PRIVATE);
        dir = new File(app.getFilesDir(), "sensear_materials");
        FileUtils.prepareDirectory(dir.getAbsolutePath());
        cacheSize = prefs.getInt("cache_size", 0);
    }

    public static synchronized MaterialDownloader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MaterialDownloader(context);
        }
        return sInstance;
    }

    public String getDownloadPath() {
        return dir.getAbsolutePath();
    }

    public void markDownloaded(String fileId, String fileName, int size) {
        prefs.edit().putString(fileId, new File(dir, new File(fileName).getName()).getAbsolutePath()).apply();
    }

    public String getMaterialPath(String fileId) {
        String path = prefs.getString(fileId, null);
        return path != null && new File(path).exists() ? path : null;
    }

    public boolean isDownloaded(String fileId) {
        return fileId != null && getMaterialPath(fileId) != null;
    }

    public synchronized boolean isDownloading(String fileId) {
        return downloading.contains(fileId);
    }

    public void downloadMaterial(SenseArMaterial material, SenseArMaterialService.DownloadMaterialListener listener) {
        download(material, listener);
    }

    public void download(final SenseArMaterial material, final SenseArMaterialService.DownloadMaterialListener listener) {
        if (material == null || material.materialFileId == null) {
            if (listener != null) {
                listener.onFailure(material, SenseArMaterialService.DownloadErrorCode.UnknownError, "no material file");
            }
            return;
        }
        if (isDownloaded(material.materialFileId)) {
            if (listener != null) {
                listener.onSuccess(material);
            }
            return;
        }
        synchronized (this) {
            if (!downloading.add(material.materialFileId)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(material, listener);
            }
        }, "sensear-download").start();
    }

    private void fetch(SenseArMaterial material, SenseArMaterialService.DownloadMaterialListener listener) {
        File file = new File(dir, material.materialFileId);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(material.materials).openConnection();
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
                if (listener != null && length > 0) {
                    listener.onProgress(material, total / 1048576f, total * 100 / length);
                }
            }
            out.close();
            in.close();
            prefs.edit().putString(material.materialFileId, file.getAbsolutePath()).apply();
            if (listener != null) {
                listener.onSuccess(material);
            }
        } catch (Exception e) {
            Logger.warn("MaterialDownloader", "download failed: " + e);
            file.delete();
            if (listener != null) {
                listener.onFailure(material, SenseArMaterialService.DownloadErrorCode.NetworkUnAvailable, e.toString());
            }
        } finally {
            synchronized (this) {
                downloading.remove(material.materialFileId);
            }
        }
    }

    public void cancelDownload(SenseArMaterial material, SenseArMaterialService.CancelDownloadMaterialListener listener) {
        boolean wasDownloading;
        synchronized (this) {
            wasDownloading = material != null && downloading.remove(material.materialFileId);
        }
        if (listener != null) {
            listener.onResult(material, wasDownloading ? 0 : -1, wasDownloading ? "cancelled" : "not downloading");
        }
    }

    public boolean clearMaterialCache(String fileId) {
        String path = prefs.getString(fileId, null);
        prefs.edit().remove(fileId).apply();
        return path == null || !new File(path).exists() || new File(path).delete();
    }

    public void clearCache() {
        for (String key : prefs.getAll().keySet()) {
            if (!"cache_size".equals(key)) {
                clearMaterialCache(key);
            }
        }
    }

    public long getCacheSize() {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    public void setCacheSize(int size) {
        cacheSize = size;
        prefs.edit().putInt("cache_size", size).apply();
    }
}
