/*
 * Carries what the recording step hands to preview: project id, recorded video info, work model,
 * music, filter, camera theme, speed, a micro movie flag and the caller's create info. Fields are
 * set only in the constructor and read only through getters. copyByReplaceProjectId is the one way
 * to get a variant, and only the project id can differ.
 */
package com.lorleria.mvpowerui.publish;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerlibrary.wrapper.MVECameraTheme;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVERecordVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModel;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;

public class MVUPreviewSubmitInfo {
    /**
     * 项目Id
     */
    private String mProjectId;
    /**
     * 录制视频信息
     */
    private MVERecordVideoInfo mRecordVideoInfo;
    /**
     * 拍摄工作类型
     */
    private MVEWorkModel mWorkModel;
    /**
     * 选择的音乐Id
     */
    private String mMusicId;
    /**
     * 滤镜Id
     */
    private long mFilterId;
    /**
     * 滤镜
     */
    private MVEFilter mFilter;
    /**
     * 录制速度
     */
    private float mRecordSpeed;
    /**
     * MV主题Id
     */
    private long mCameraThemeId;
    /**
     * MV主题
     */
    private MVECameraTheme mCameraTheme;
    /**
     * 是否为微电影
     */
    private boolean mIsMicroMovie;
    /**
     * 调用preview的界面系统传入的信息
     */
    private MVUPreviewActivityCreateInfo mCreateInfo;

    /**
     * Nullability is expressed only through annotations and nothing is checked here; both the
     * filter and camera theme ids and their objects are kept side by side.
     */
    public MVUPreviewSubmitInfo(@Nullable String projectId, @NonNull MVERecordVideoInfo recordVideoInfo,
                                @NonNull MVEWorkModel workModel, @NonNull String musicId,
                                boolean isMicroMovie, long cameraThemeId, @Nullable MVECameraTheme cameraTheme,
                                long filterId, @Nullable MVEFilter filter, float recordSpeed,
                                @Nullable MVUPreviewActivityCreateInfo createInfo) {
        mProjectId = projectId;
        mRecordVideoInfo = recordVideoInfo;
        mWorkModel = workModel;
        mMusicId = musicId;
        mIsMicroMovie = isMicroMovie;
        mCameraThemeId = cameraThemeId;
        mCameraTheme = cameraTheme;
        mFilterId = filterId;
        mFilter = filter;
        mRecordSpeed = recordSpeed;
        mCreateInfo = createInfo;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public MVERecordVideoInfo getRecordVideoInfo() {
        return mRecordVideoInfo;
    }

    public MVEWorkModel getWorkModel() {
        return mWorkModel;
    }

    public String getMusicId() {
        return mMusicId;
    }

    public long getFilterId() {
        return mFilterId;
    }

    public MVEFilter getFilter() {
        return mFilter;
    }

    public float getRecordSpeed() {
        return mRecordSpeed;
    }

    public long getCameraThemeId() {
        return mCameraThemeId;
    }

    public MVECameraTheme getCameraTheme() {
        return mCameraTheme;
    }

    public MVUPreviewActivityCreateInfo getCreateInfo() {
        return mCreateInfo;
    }

    public boolean isMicroMovie() {
        return mIsMicroMovie;
    }

    /**
     * Shallow copy: the new instance refers to the same record info, work model, theme, filter and
     * create info objects, and only the project id changes.
     */
    public MVUPreviewSubmitInfo copyByReplaceProjectId(String newProjectId) {
        return new MVUPreviewSubmitInfo(newProjectId, mRecordVideoInfo, mWorkModel, mMusicId, mIsMicroMovie,
                mCameraThemeId, mCameraTheme, mFilterId, mFilter, mRecordSpeed, mCreateInfo);
    }
}
