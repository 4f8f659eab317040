package com.lorleria.mvpowerui.publish.external_impl;

/**
 * Project state held by the host app. The edit-update music id and info hold the music changed
 * during editing, next to the original music id and info.
 */
public interface MVUProjectInfo {
    /**
     * 项目id
     *
     * @return
     */
    String getProjectId();

    /**
     * 项目最后录制速度
     *
     * @return
     */
    float getLastRecordSpeed();

    /**
     * 项目MusicId
     *
     * @return
     */
    String getMusicId();

    /**
     * 项目MusicInfo
     *
     * @return
     */
    MVUMusicInfo getMusicInfo();

    /**
     * 项目编辑期间更新后的MusicId
     *
     * @return
     */
    String getEditUpdateMusicId();

    /**
     * 项目编辑期间更新后的MusicInfo
     *
     * @return
     */
    MVUMusicInfo getEditUpdateMusicInfo();

    /**
     * 项目滤镜id
     *
     * @return
     */
    long getFilterId();

    /**
     * 项目滤镜主题id
     *
     * @return
     */
    long getThemeId();

    /**
     * edit工程数据
     *
     * @return
     */
    String getMVEEditProjectData();

    /**
     * 是否是滤镜模式
     *
     * @return
     */
    boolean isFilterTheme();

    /**
     * 创建预览activity的参数对象
     *
     * @return
     */
    MVUPreviewActivityCreateInfo createPreviewActivityCreateInfo();
}
