/*
 * Parcelable data handed back to the edit screen. It holds a source code, of which only
 * SOURCE_FROM_MUSIC_REPOSITORY is defined here, and a music id.
 */
package com.lorleria.mvpowerui.publish.external_impl;

import android.os.Parcelable;

/**
 * 编辑页面返回信息
 */
public interface MVUEditActivityReturnInfo extends Parcelable {
    /**
     * 来源于音乐库
     */
    public static int SOURCE_FROM_MUSIC_REPOSITORY = 1;

    /**
     * 获取页面来源
     *
     * @return
     */
    int getActivitySourceFrom();

    String getMusicId();
}
