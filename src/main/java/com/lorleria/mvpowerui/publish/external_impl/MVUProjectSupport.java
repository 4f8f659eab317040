package com.lorleria.mvpowerui.publish.external_impl;

import android.support.annotation.NonNull;

import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditProjectXKX;
import com.lorleria.mvpowerui.publish.MVUPreviewSubmitInfo;

/**
 * app方 project 支持
 */
public interface MVUProjectSupport {
    /**
     * 获取指定id的项目信息
     *
     * @param projectId
     * @return
     */
    MVUProjectInfo getProjectInfoById(@NonNull String projectId);

    /**
     * 录制完成，提交项目创建，返回创建成功的项目ID
     *
     * @param submitInfo
     * @return
     */
    String completeRecord(@NonNull MVUPreviewSubmitInfo submitInfo);


    /**
     * 预览页面修改了当前项目的录制片段，处理项目ID对应的工程中的录制片段
     *
     * @param submitInfo
     */
    void submitAfterRecordSegmentChanged(@NonNull MVUPreviewSubmitInfo submitInfo);

    /**
     * 废弃当前录制信息(不产生草稿)
     */
    void discardCurRecordInfo();

    /**
     * 导入创建一个项目
     *
     * @param recordVideoInfo
     * @param workModel
     * @param previewActivityCreateInfo
     * @return
     */
    String createImportProject(@NonNull MVERecordVideoInfo recordVideoInfo, @NonNull MVEWorkModel workModel,
                               MVUPreviewActivityCreateInfo previewActivityCreateInfo);

    /**
     * 保存编辑跟播工程
     *
     * @param projectId
     * @param editProjectXKX
     */
    void saveEditCostarProject(@NonNull String projectId, @NonNull MVEEditProjectXKX editProjectXKX);
}
