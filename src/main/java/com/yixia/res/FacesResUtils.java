/*
 * Finds and manages a cache folder named Theme, with one subfolder per resource type name. The
 * Theme folder goes in external cache when storage is mounted and not removable, otherwise in
 * internal cache. Each lookup creates missing folders one level at a time, and deleteFacesResFile
 * removes a type folder with everything in it.
 */
package com.yixia.res;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import unnamed.DensityUtils;

public class FacesResUtils {
    public static final String DOWNLOAD_FACES_RES_FOLDER = "FacesRes";

    public static File getCacheFacesResFile(Context context){
        final File cache ;
        // External cache is chosen only when both checks pass, so removable or unmounted storage
        // falls back to the app's internal cache dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !isExternalStorageRemovable()) {
            final File externalCacheDir = context.getExternalCacheDir();
            cache = new File(externalCacheDir, "Theme");
        } else {
            cache = new File(context.getCacheDir(), "Theme");
        }

        if (!cache.exists()){
            cache.mkdir();
        }
        return cache;
    }

    /**
     * 获取资源下载目录，不存在时创建
     *
     * @return 返回目录
     */
    public static File getCacheFacesResDownloadFolder(Context context,String typeName) {
        // Goes through getCacheFacesResFile, so the Theme parent exists before this single-level
        // mkdir runs.
        File folder= new File(getCacheFacesResFile(context),typeName);

        if (!folder.exists()){
            folder.mkdir();
        }
        return folder;
    }


    public static boolean deleteFacesResFile(String typeName,Context context) {
        try {
            // The lookup creates the folder when it is missing, so deleting a type that was never
            // downloaded creates the empty folder and then removes it; any exception yields false.
            File dir = getCacheFacesResDownloadFolder(context,typeName);
            if (dir != null && dir.isDirectory())
                return deleteDir(dir);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes depth-first, children before the parent, because File.delete only removes empty
     * directories; it stops at the first failure and leaves the rest in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }


    private static boolean isExternalStorageRemovable() {
        // Before Gingerbread the platform check is unavailable, so it compares the storage state
        // string instead.
        if (DensityUtils.isGingerbreadOrLater()) {
            return Environment.isExternalStorageRemovable();
        }
        return "removed".equals(Environment.getExternalStorageState());
    }
}
