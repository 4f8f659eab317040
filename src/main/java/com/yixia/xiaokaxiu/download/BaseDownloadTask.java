/*
 * Extends the download kit's task with a common post-download pipeline. prepare empties the
 * version folder before downloading. onDownloaded unzips the archive in place and checks every
 * file listed in meta.data against its MD5. It then hands the folder to processFile. Subclasses
 * customise the result through onFilesVerified, called before processFile, and processFile, whose
 * return value becomes the task result.
 */
package com.yixia.xiaokaxiu.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.downloadkit.DownloadItem;
import video.yixia.tv.downloadkit.DownloadListener;
import video.yixia.tv.downloadkit.DownloadTask;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.file.Md5Utils;
import video.yixia.tv.lab.log.Logger;

public class BaseDownloadTask<T extends DownloadItem> extends DownloadTask<T> {

    public BaseDownloadTask(@NonNull T dataItem, @Nullable DownloadListener downloadListener) {
        super(dataItem, downloadListener);
    }

    @Override
    protected void prepare() {
        //下载前删除旧文件夹
        File oldFolder = new File(dataItem.getSavePath()).getParentFile();
        // The parent folder is the alias/version folder from buildSavePath. It is emptied if it
        // exists and created otherwise, so the download starts in a known state.
        if (oldFolder.exists()) {
            FileUtils.deleteFile(oldFolder, false);
        } else {
            FileUtils.ensureDirectory(oldFolder.getPath());
        }
    }

    @Override
    protected int onDownloaded() {
        //先解压，然后处理解压后的文件（校验等）
        File saveFile = new File(dataItem.getSavePath());
        // Extracts next to the zip, so the archive and its contents share the version folder.
        FileUtils.unzip(saveFile.getPath(), saveFile.getParent());
        //校验数据包文件
        boolean filesVerified = checkMetaFiles(saveFile.getParentFile().getPath());
        int ret;

        if (filesVerified) {
            // The trailing separator is part of the path stored as the newest folder by
            // subclasses.
            String unzipPath = saveFile.getParent() + File.separator;
            //如果校验成功，删除圧缩包文件
            FileUtils.deleteFile(saveFile);
            ret = processFile(unzipPath);
        } else {
            // A checksum failure is reported as 101, the same code ApkDownloadTask uses for a
            // missing apk.
            ret = 101;
            dataItem.deleteSaveFile();
        }

        return ret;
    }

    @Override
    protected void onFailed(int errorCode) {

    }

    //校验通过后回调，参数为以#分隔的已校验文件名
    protected void onFilesVerified(String result) {

    }

    //对解压后的文件做后续的处理，返回状态码，0表示成功
    protected int processFile(String unzipPath) {
        // Default success, so a plain BaseDownloadTask treats a verified archive as complete.
        return 0;
    }

    /**
     * Returns true only if meta.data exists, has at least one non-empty line, and every line of
     * the form name#md5 matches. Read errors leave the list short or empty, and an empty list
     * means failure.
     */
    private boolean checkMetaFiles(String unzipDir) {
        List<String> metaInfo = new ArrayList<>();
        File meta = new File(unzipDir + "/" + "meta.data");
        if (meta.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(meta));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (!TextUtils.isEmpty(line)) {
                        metaInfo.add(line);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e2) {
                        ;
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        boolean result = true;
        // A missing or empty meta.data counts as failed verification, so archives without a
        // manifest are rejected.
        if (metaInfo.isEmpty()) {
            result = false;
        } else {
            for (String info : metaInfo) {
                String[] parts = info.split("#");
                // Lines without a "#" are skipped and do not affect the result or the verified
                // list.
                if (parts.length >= 2) {
                    String filePath = unzipDir + "/" + parts[0];
                    String calcMd5 = Md5Utils.getFileMd5(filePath);
                    String targetMd5 = parts[1];
                    // Example: a 31-character expected hash "abc..." becomes "0abc...", matching a
                    // 32-character hash whose leading zero was dropped.
                    if (targetMd5.length() == 31) {
                        targetMd5 = "0" + targetMd5;//补上缺失的前导0
                    }

                    // The first mismatch or unreadable file stops the loop, so later files are not
                    // checked.
                    if (calcMd5 == null || !calcMd5.equals(targetMd5)) {
                        if (Logger.isEnabled()) {
                            Logger.error(tag, "file md5 check fail: " + info + " ->  " + calcMd5);
                        }
                        result = false;
                        break;
                    } else {
                        if (Logger.isEnabled()) {
                            Logger.info(tag, "file md5 check ok: " + info + " ->  " + calcMd5);
                        }
                        // The names build up in file order with a trailing separator, e.g.
                        // "a.so#b.so#".
                        sb.append(parts[0]).append("#");
                    }
                }
            }
        }

        if (result) {
            // Called only when all listed files passed, and before processFile runs in
            // onDownloaded.
            onFilesVerified(sb.toString());
        }
        return result;
    }
}
