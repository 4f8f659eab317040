/*
 * An abstract base for a recording mode. It holds a mode type (original, music or co-star) and
 * that mode's maximum recording length in milliseconds.
 */
package com.lorleria.mvpowerlibrary.wrapper;

/**
 * 录制影片的玩法
 */
public abstract class MVEWorkModel {

    /**
     * 原创玩法模式
     */
    public static final int MODEL_TYPE_ORIGINAL = 1;

    /**
     * 音乐玩法模式
     */
    public static final int MODEL_TYPE_MUSIC = 2;

    /**
     * 合拍玩法模式
     */
    public static final int MODEL_TYPE_COSTAR = 3;


    private int mModelType;

    private int mMaxRecordDurationMS;

    public MVEWorkModel(int modelType, int maxRecordDurationMS) {
        this.mModelType = modelType;
        this.mMaxRecordDurationMS = maxRecordDurationMS;
    }


    /**
     * 获得当前的模式类型
     *
     * @return 获得当前的模式类型
     */
    public int getModelType() {
        return mModelType;
    }

    /**
     * 获得当前模式最大的录制时长
     *
     * @return 获得当前模式最大的录制时长
     */
    public int getMaxRecordDurationMS() {
        return mMaxRecordDurationMS;
    }


    @Override
    public boolean equals(Object o) {
        // Any two MVEWorkModel instances with the same type and maximum duration are equal, even
        // when they are different subclasses.
        if (o != null && o instanceof MVEWorkModel) {
            MVEWorkModel model = (MVEWorkModel) o;
            return mModelType == model.mModelType &&
                    mMaxRecordDurationMS == model.mMaxRecordDurationMS;
        }

        return false;
    }
}
