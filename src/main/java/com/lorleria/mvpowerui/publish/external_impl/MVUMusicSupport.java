package com.lorleria.mvpowerui.publish.external_impl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerui.publish.MVUDownloadListener;

/**
 * 业务方提供音乐的支持
 */
public interface MVUMusicSupport {
    /**
     * 来源于无关
     */
    public static int SOURCE_FROM_NOCARE = 0;
    /**
     * 来源于预览页面
     */
    public static int SOURCE_FROM_PREVIEW = 1;
    /**
     * 来源于编辑页面
     */
    public static int SOURCE_FROM_EDIT = 2;

    /**
     * 根据音乐ID获取MVUMusicInfo
     *
     * @param musicId
     * @return
     */
    MVUMusicInfo getMusicInfoById(@NonNull String musicId);

    /**
     * 创建启动音乐库的Intent
     *
     * @param activity           来源一个Activity
     * @param activitySourceFrom 页面来源
     * @return
     */
    Intent createIntentForStartMusicRepoActivity(Context activity, int activitySourceFrom);

    /**
     * 对音乐库的结果处理，外部返回音乐/或者null
     *
     * @param resultCode
     * @param data
     * @return
     */
    MVUMusicInfo handleMusicRepositoryActivityResult(int resultCode, Intent data);

    /**
     * 下载指定音乐
     *
     * @param musicId
     * @param downloadListener
     */
    void startDownloadMusic(@NonNull String musicId, @Nullable MVUDownloadListener<MVUMusicInfo> downloadListener);

    /**
     * 加载推荐音乐列表
     *
     * @param loadListener
     */
    void startLoadRecMusicList(@NonNull LoadListener loadListener);


    /**
     * Receives the result of startLoadRecMusicList, which requires a non-null listener.
     */
    interface LoadListener {
        /**
         * Check success before using musicInfos. This interface does not state what the array
         * holds when loading fails.
         */
        void onLoadResult(boolean success, MVUMusicInfo[] musicInfos);
    }

}
