package com.lorleria.mvpowerui.publish.external_impl;

import com.lorleria.mvpowerui.dataservice.info.CostarItemInfo;

/**
 * Music supplied by the host app. Values with an MS suffix are in milliseconds. A music id equal
 * to MUSIC_ID_MICROPHONE marks the no-music case, as the constant's comment states.
 */
public interface MVUMusicInfo {
    // 0 id标识表示没有音乐
    public static final String MUSIC_ID_MICROPHONE = "0";

    /**
     * 获取音乐的路径
     * @return
     */
    String getMusicPath();

    /**
     * 是否已下载
     * @return
     */
    boolean isDownloaded();

    /**
     * 音乐ID的标识
     * @return
     */
    String getMusicId();
    /**
     * title
     * @return
     */
    String getMusicTitle();
    /**
     * 音乐时长
     * @return
     */
    int getMusicDurationMS();
    /**
    * 音乐封面Url
    * @return
    */
    String getMusicCoverUrl();
    /**
     * 是否需要展示字幕
     * @return
     */
    boolean needShowLrc();
    /**
     * 歌词列表
     * @return
     */
    MVUMusicLyricInfo[] getMusicLyricInfos();
    /***
     * 获取该音乐的绑定贴纸category ID
     * @return
     */
    String getBindingStickerCategoryId();
    /**
     * 获取音乐绑定的贴纸id
     * @return
     */
    String getBindingStickerId();
    /**
     * 获取音乐绑定的滤镜Id
     * @return
     */
    long getBindingThemeId();
    /***
     * 是否支持跟拍
     * @return
     */
    boolean isSupportCostar();

    /**
     * 设置跟拍类型
     * @param type
     */
    void setCostarType(CostarItemInfo.CostarType type);
    /**
     * 跟拍类型
     * @return
     */
    CostarItemInfo.CostarType getCostarType();
    /**
     * 录制加入跟播视频时长
     * @return
     */
    int getCostarVideoDurationMS();
    /**
     * 录制跟播视频路径
     * @return
     */
    String getCostarVideoPath();

    /**
     * 获取音乐限制录制时长
     * @return
     */
    int getMaxRecordDuration();

    /**
     * 是否推荐音乐
     * @return
     */
    boolean isRecommandMusic();
}
