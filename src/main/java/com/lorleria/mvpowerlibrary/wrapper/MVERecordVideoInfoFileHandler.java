/*
 * Keeps the recording info loaded at the start and deletes files on disk when a newer recording
 * info replaces it, is discarded, or is cleared. Each path is compared by its string value: files
 * listed by the recording being dropped are deleted unless the recording being kept also lists
 * them, or an extra exception list names them. The original's set of paths is built lazily and
 * cached, and the file deletion itself goes through FileUtils.deleteFile.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FileUtils;

/**
 * 录制信息对象的文件句柄
 */
public class MVERecordVideoInfoFileHandler {


    /**
     * Cache of the original recording's file paths, built on first use by
     * getOriginalRecordVideoInfoFilePathMap and never refreshed afterwards.
     */
    private Map<String, String> mOriginalRecordVideoInfoFilePathMap;

    private MVERecordVideoInfo mOriginalRecordVideoInfo;

    public MVERecordVideoInfoFileHandler(MVERecordVideoInfo originalRecordVideoInfo) {
        mOriginalRecordVideoInfo = originalRecordVideoInfo;
    }


    /**
     * @param newRecordVideoInfo 新生成的录制信息
     * @return 录制信息是否发生了变化
     */
    public boolean isRecordVideoInfoChanged(MVERecordVideoInfo newRecordVideoInfo) {
        // A null info counts as zero segments, so two null infos, or a null and an empty one, are
        // reported as unchanged.
        int count1 = (mOriginalRecordVideoInfo == null ? 0 : mOriginalRecordVideoInfo.getVideoSegmentCount());
        int count2 = (newRecordVideoInfo == null ? 0 : newRecordVideoInfo.getVideoSegmentCount());
        if (count1 != count2) {
            return true;
        }
        if (count2 == 0) {
            return false;
        }
        long segmentId1, segmentId2;

        // Counts are equal and nonzero here, so both infos are non-null. Segments are compared by
        // id at each index, from last to first; any mismatch, such as a re-recorded last segment,
        // means the info has changed.
        for (int i = count2 - 1; i >= 0; --i) {
            segmentId1 = mOriginalRecordVideoInfo.getVideoSegmentAtIndex(i).getVideoSegmentId();
            segmentId2 = newRecordVideoInfo.getVideoSegmentAtIndex(i).getVideoSegmentId();
            if (segmentId1 != segmentId2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除当前预览上最新的片段
     *
     * @param cameraPreview 当前相机预览
     */
    public void removeLastRecordSegment(MVECameraPreview cameraPreview) {
        if (cameraPreview == null) {
            return;
        }
        // Deletes the files returned for the removed segment, except those still owned by the
        // original recording, so rolling back never removes files that info depends on.
        List<String> filePaths = cameraPreview.removeLastRecordSegment(false);

        Map<String, String> keepFilePathMap = getOriginalRecordVideoInfoFilePathMap();

        removeUnusedFiles(filePaths, keepFilePathMap, null);
    }

    /**
     * 录制信息发生了改变，需要将多余的文件删除
     *
     * @param newRecordVideoInfo 新生成的录制信息
     */
    public void updateRecordVideoInfo(MVERecordVideoInfo newRecordVideoInfo) {
        //这里需要将 多余的旧的文件 删除
        removeUnusedFilesForRecordVideoInfo(mOriginalRecordVideoInfo, createRecordVideoInfoFilePathMap(newRecordVideoInfo), null);
    }

    /**
     * 录制信息发生了改变，需要将多余的文件删除
     *
     * @param newRecordVideoInfo 新生成的录制信息
     * @param exceptFilePaths    新生成的文件路径
     */
    public void updateRecordVideoInfo(MVERecordVideoInfo newRecordVideoInfo, List<String> exceptFilePaths) {
        // Deletes files of the original recording that neither the new info nor exceptFilePaths
        // lists.
        removeUnusedFilesForRecordVideoInfo(mOriginalRecordVideoInfo, createRecordVideoInfoFilePathMap(newRecordVideoInfo), exceptFilePaths);
    }

    /**
     * 新的录制信息被丢弃了，这里需要将多余的文件删除
     *
     * @param newRecordVideoInfo 新生成的录制信息
     */
    public void discardRecordVideoInfo(MVERecordVideoInfo newRecordVideoInfo) {
        //将新生成的多余的文件删除
        removeUnusedFilesForRecordVideoInfo(newRecordVideoInfo, getOriginalRecordVideoInfoFilePathMap(), null);
    }

    /**
     * 清空当前的录制信息文件
     */
    public void clearCurRecordVideoInfo() {
        // A null keep map means nothing is protected, so every file of the original recording is
        // deleted.
        removeUnusedFilesForRecordVideoInfo(mOriginalRecordVideoInfo, null, null);
    }


    /**
     * 获得原始录制信息的文件路径Map对象
     *
     * @return 原始录制信息的文件路径Map对象
     */
    private Map<String, String> getOriginalRecordVideoInfoFilePathMap() {
        if (mOriginalRecordVideoInfoFilePathMap == null) {
            mOriginalRecordVideoInfoFilePathMap = createRecordVideoInfoFilePathMap(mOriginalRecordVideoInfo);
        }
        return mOriginalRecordVideoInfoFilePathMap;
    }


    /**
     * 将不再需要的Record文件删除
     *
     * @param recordVideoInfo           录制信息对象
     * @param keepRecordVideoInfoPathMap 需要保留的录制信息对象Map
     * @param additionalExceptFilePaths 另外需要保留的文件数据
     */
    private static void removeUnusedFilesForRecordVideoInfo(MVERecordVideoInfo recordVideoInfo, Map<String, String> keepRecordVideoInfoPathMap, List<String> additionalExceptFilePaths) {
        if (recordVideoInfo == null) {
            return;
        }

        removeUnusedFiles(recordVideoInfo.getAllFilePaths(), keepRecordVideoInfoPathMap, additionalExceptFilePaths);
    }


    /**
     * 删除多余的文件
     *
     * @param filePaths                 文件路径集合
     * @param keepFilePathMap           保持的文件
     * @param additionalExceptFilePaths 另外需要保留的文件数据
     */
    private static void removeUnusedFiles(List<String> filePaths, Map<String, String> keepFilePathMap, List<String> additionalExceptFilePaths) {
        if (filePaths == null || filePaths.size() == 0) {
            return;
        }
        Map<String, String> exceptFilePathMap = null;
        if (additionalExceptFilePaths != null) {
            exceptFilePathMap = new HashMap<>();
            for (String filePath : additionalExceptFilePaths) {
                exceptFilePathMap.put(filePath, filePath);
            }
        }

        for (String filePath : filePaths) {
            // Both maps store each path as its own value, so a non-null get means the path is
            // present; kept and excepted paths are skipped and every other path is deleted.
            if (keepFilePathMap != null && keepFilePathMap.get(filePath) != null) {
                continue;//需要保留的文件
            }
            if (exceptFilePathMap != null && exceptFilePathMap.get(filePath) != null) {
                continue;//另外需要保留的文件
            }
            FileUtils.deleteFile(filePath);//将其他的文件删除
        }
    }

    /**
     * 获得文件路径的Map对象
     *
     * @param recordVideoInfo 录制的信息对象
     * @return 文件路径的Map对象
     */
    private static Map<String, String> createRecordVideoInfoFilePathMap(MVERecordVideoInfo recordVideoInfo) {
        // Always returns a map, empty for null info, so callers can look paths up without a null
        // check.
        Map<String, String> map = new HashMap<>();

        if (recordVideoInfo != null) {
            List<String> filePaths = recordVideoInfo.getAllFilePaths();
            if (filePaths != null) {
                for (String filePath : filePaths) {
                    map.put(filePath, filePath);
                }
            }
        }

        return map;
    }


}
