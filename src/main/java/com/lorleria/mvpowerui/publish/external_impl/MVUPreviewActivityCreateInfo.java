/*
 * Parcelable arguments for opening the preview screen. They carry the project id, an app-defined
 * extra object, a one-music-mode flag, and the music, sticker, sticker category, filter and theme
 * ids.
 */
package com.lorleria.mvpowerui.publish.external_impl;

import android.os.Parcelable;

/**
 * 预览界面创建信息
 * <p/>
 */
public interface MVUPreviewActivityCreateInfo extends Parcelable {
    /**
     * 获取项目id
     *
     * @return
     */
    String getProjectId();

    /**
     * app自定义信息
     *
     * @return
     */
    Object getExtraInfo();

    /**
     * 是否只有一首音乐模式
     *
     * @return
     */
    boolean isOneMusicMode();

    String getMusicId();

    String getStickerId();

    String getStickerCategoryId();

    long getFilterId();

    long getThemeId();
}
