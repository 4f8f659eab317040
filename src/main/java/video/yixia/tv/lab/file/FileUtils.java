/*
 * Deletes, copies, reads and unzips files, and makes directories. Copying, reading and unzipping
 * all stream through the private copy loop with an 8 KB buffer, and copyFile and unzip create the
 * target's parent directories first. I/O failures come back as false or null instead of
 * exceptions.
 */
package video.yixia.tv.lab.file;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: delete, copy, read, unzip and make directories.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file or a whole directory tree. */
    public static boolean deleteFile(File file) {
        return deleteFile(file, true);
    }

    /**
     * Deletes a file, or the contents of a directory; the directory itself goes too when
     * deleteSelf is true.
     */
    public static boolean deleteFile(File file, boolean deleteSelf) {
        // A null or missing file counts as already deleted, so the result is true.
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The &= keeps deleting the remaining children after one fails, but the method
                    // still reports false at the end.
                    ok &= deleteFile(child, true);
                }
            }
        }
        // With deleteSelf false a directory is only emptied: deleteFile(dir, false) removes the
        // files inside dir and keeps dir itself. A plain file is deleted either way.
        if (deleteSelf || !file.isDirectory()) {
            ok &= file.delete();
        }
        return ok;
    }

    public static boolean ensureDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // Returns false when path names an existing plain file, because it is not a directory and
        // mkdirs cannot create one in its place.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean copyFile(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        File target = new File(to);
        if (target.getParentFile() != null) {
            ensureDirectory(target.getParent());
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole file as UTF-8 text, or null when it cannot be read. */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // All bytes are buffered before decoding, so a multi-byte character split across two
            // reads still decodes intact.
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Extracts a zip archive into a directory; entries that would leave it are refused. */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            // The trailing separator keeps a sibling such as /data/outX from passing the prefix
            // check for /data/out.
            String root = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve "..", so an entry named ../x.txt fails this check and
                // unzip returns false, leaving the entries already extracted in place.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    ensureDirectory(out.getPath());
                } else {
                    ensureDirectory(out.getParent());
                    try (OutputStream os = new FileOutputStream(out)) {
                        // The zip stream reports end of input at the end of the current entry, so
                        // this copies exactly one entry, and the inner try closes only the file
                        // stream.
                        copy(zip, os);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
