/*
 * Holds the export settings: an output size whose width and height each pass through
 * EvenSizeUtil.toEvenSize, an encode info that falls back to MVEEnCodeInfo.defaultEnCodeInfo()
 * when null, and an optional watermark info that stays null when not given. setOutputSize reshapes
 * the stored size against a requested one, so its result depends on the size already held.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.support.annotation.Nullable;

import com.lorleria.mvpowerlibrary.wrapper.MVEEnCodeInfo;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;

import unnamed.EvenSizeUtil;

/**
 * 导出设置
 */

public class MVESaveSetting{

    private MVESize mOutputSize;
    private MVEEnCodeInfo mEnCodeInfo;
    private MVEWaterMarkInfo mWaterMarkInfo;

    public MVESaveSetting(int outputWidth, int outputHeight, @Nullable MVEEnCodeInfo enCodeInfo) {
        this(outputWidth, outputHeight, enCodeInfo, null);
    }

    public MVESaveSetting(int outputWidth, int outputHeight, @Nullable MVEEnCodeInfo enCodeInfo, @Nullable MVEWaterMarkInfo waterMarkInfo){
        mOutputSize = new MVESize(EvenSizeUtil.toEvenSize(outputWidth), EvenSizeUtil.toEvenSize(outputHeight));
        mEnCodeInfo = enCodeInfo != null ? enCodeInfo : MVEEnCodeInfo.defaultEnCodeInfo();
        mWaterMarkInfo = waterMarkInfo;
    }

    /**
     * 导出宽
     * @return px
     */
    public int getOutputWidth() {
        return mOutputSize.getWidth();
    }

    /**
     * 导出高
     * @return px
     */
    public int getOutputHeight() {
        return mOutputSize.getHeight();
    }

    public MVESize getOutputSize() {
        return mOutputSize;
    }

    public void setOutputSize(MVESize outputSize) {
        //如果传入宽大于高，则互换当前导出尺寸的宽高
        if(outputSize.getWidth() > outputSize.getHeight()){
            // The stored size is swapped only when the requested size is wider than tall. Example:
            // stored 720x1280 and requested 1920x1080 swaps to 1280x720. Then 1920 > 1280, so the
            // result is toEvenSize(1280) by toEvenSize(1280*1080/1920 = 720). A requested 640x360
            // also swaps first, but 640 is not above 1280, so the passed object is stored as is,
            // without toEvenSize. The integer division truncates before rounding.
            mOutputSize = new MVESize(mOutputSize.getHeight(), mOutputSize.getWidth());
        }
        //如果传入宽大于当前导出宽，则以当前导出宽为准按比例缩放高度，否则直接使用传入尺寸
        mOutputSize = outputSize.getWidth() > mOutputSize.getWidth() ? new MVESize(
                EvenSizeUtil.toEvenSize(mOutputSize.getWidth()),
                EvenSizeUtil.toEvenSize(mOutputSize.getWidth() * outputSize.getHeight() / outputSize.getWidth())) : outputSize;
    }

    public MVEEnCodeInfo getEnCodeInfo() {
        return mEnCodeInfo;
    }

    public MVEWaterMarkInfo getWaterMarkInfo() {
        return mWaterMarkInfo;
    }
}
