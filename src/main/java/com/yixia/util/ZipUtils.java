/*
 * Reads a zip stream entry by entry and recreates each entry under the output folder, folders
 * included, reusing one 8 KB buffer.
 */
package com.yixia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a zip file into a folder. */
public class ZipUtils {

    public static void UnZipFolder(String zipFileString, String outPathString) throws IOException {
        File outDir = new File(outPathString);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFileString))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Both paths are made canonical before comparing, so an entry such as "../x" that
                // resolves outside the output folder stops the whole unpack with an IOException.
                // Files written before that point stay.
                String outRoot = outDir.getCanonicalPath();
                String targetPath = target.getCanonicalPath();
                // The separator suffix keeps a sibling folder such as "out2" from passing as
                // inside "out".
                if (!targetPath.equals(outRoot) && !targetPath.startsWith(outRoot + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Entries may arrive without their folder entries first, so parent folders are
                // made before writing.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
