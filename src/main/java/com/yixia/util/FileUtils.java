/*
 * Builds paths by appending names to the external storage root, which carries a trailing slash,
 * and creates folders and files there. write2SDFromInput creates the folder and then writes the
 * stream to a file. copyAssetToSD opens the asset and hands its stream to write2SDFromInput,
 * closing it afterwards.
 */
package com.yixia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files under the external storage root (SDPATH), and copies from the app's assets. */
public class FileUtils {
    private final String SDPATH;

    public FileUtils() {
        // The root is read once per instance, while the static methods read it afresh on every
        // call.
        SDPATH = sdPath();
    }

    private static String sdPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public String getSDPATH() {
        return SDPATH;
    }

    public boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    public static File createSDDir(String dirName) {
        // Names are appended with no separator added, so dirName is relative to the root. mkdirs
        // leaves an existing folder as it is.
        File dir = new File(sdPath() + dirName);
        dir.mkdirs();
        return dir;
    }

    public static File createSDFile(String fileName) throws IOException {
        File file = new File(sdPath() + fileName);
        file.getParentFile().mkdirs();
        // createNewFile leaves an existing file untouched, so the returned file may still hold old
        // content.
        file.createNewFile();
        return file;
    }

    /** Writes the stream to SDPATH/path/fileName; null when it cannot be written. */
    public static File write2SDFromInput(String path, String fileName, InputStream input) {
        if (input == null) {
            return null;
        }
        createSDDir(path);
        // path is joined straight onto fileName, so it must end with a separator. For example,
        // path "fx/" and name "a.png" give <root>/fx/a.png.
        File file = new File(sdPath() + path + fileName);
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean checkFileExistsAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the asset fileName to SDPATH/path/fileName; false when the asset is missing. */
    public static boolean copyAssetToSD(Context context, String path, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return write2SDFromInput(path, fileName, in) != null;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
