/*
 * Immutable set of options for saving an edited video: an output video path, a quality mode, an
 * optional watermark and optional still and animated thumbnail paths. The single constructor fixes
 * all of these, and getters read them back.
 */
package com.lorleria.mvpowerui.publish;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEWaterMarkInfo;

/**
 * 保存配置
 */
public class MVUSaveSetting {
    /**
     * This is the only quality-mode value defined here. The constructor accepts any int and never
     * compares it with this value.
     */
    static public int QUALITY_MODE_STANDARD = 1;

    private String mOutputVideoFilePath;
    private int mQualityMode;
    private MVEWaterMarkInfo mWaterMarkInfo;
    private String mOutputThumbFilePath;
    private String mOutputAnimateThumbFilePath;

    /**
     * The nullability annotations only mark intent. Each argument is stored exactly as given, so
     * the three nullable getters can return null.
     */
    public MVUSaveSetting(@NonNull String outputVideoFilePath, int mQualityMode,
                          @Nullable MVEWaterMarkInfo waterMarkInfo, @Nullable String outputThumbFilePath, @Nullable String outputAnimateThumbFilePath) {
        this.mOutputVideoFilePath = outputVideoFilePath;
        this.mQualityMode = mQualityMode;
        this.mWaterMarkInfo = waterMarkInfo;
        this.mOutputThumbFilePath = outputThumbFilePath;
        this.mOutputAnimateThumbFilePath = outputAnimateThumbFilePath;
    }

    public String getOutputVideoFilePath() {
        return mOutputVideoFilePath;
    }

    public int getQualityMode() {
        return mQualityMode;
    }

    public MVEWaterMarkInfo getWaterMarkInfo() {
        return mWaterMarkInfo;
    }

    public String getOutputThumbFilePath() {
        return mOutputThumbFilePath;
    }

    public String getOutputAnimateThumbFilePath() {
        return mOutputAnimateThumbFilePath;
    }
}
