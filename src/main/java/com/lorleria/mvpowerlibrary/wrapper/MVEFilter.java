/*
 * Value object for a filter, made of a file path and an opacity. It has no setters, so a changed
 * filter comes from copyByReplaceOpacity or copyByReplaceFilterPath as a new instance. A null path
 * marks the no-effect filter, which MVEConfigure may replace with a ghost-image default.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import unnamed.EffectResources;
import unnamed.CompareUtils;

public final class MVEFilter implements MVEEffect {
    private String mEffectName = "MVEFilter";
    private String mFilterFilePath;
    /**
     * 不透明度，范围 0-1
     */
    @FloatRange(from = 0, to = 1)
    private float mOpacity;

    /**
     * Stores the opacity as given. The FloatRange annotation only guides lint, so values outside
     * 0-1 are not clamped here.
     */
    public MVEFilter(String filterFilePath, float opacity) {
        mFilterFilePath = filterFilePath;
        mOpacity = opacity;
    }

    public String getFilterFilePath() {
        return mFilterFilePath;
    }
    public float getOpacity() {
        return mOpacity;
    }

    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        if (object != null && object instanceof MVEFilter) {
            MVEFilter filter = (MVEFilter) object;
            // Opacity is compared with exact float ==, so 0.5f and 0.5001f count as different
            // filters; paths are compared through CompareUtils.isEqual.
            equals = CompareUtils.isEqual(mFilterFilePath, filter.mFilterFilePath) &&
                    mOpacity == filter.mOpacity;
        }
        return equals;
    }

    public MVEFilter copyByReplaceOpacity(float opacity) {
        return new MVEFilter(mFilterFilePath, opacity);
    }

    public MVEFilter copyByReplaceFilterPath(String filterFilePath) {
        return new MVEFilter(filterFilePath, mOpacity);
    }

    /**
     * Only the path decides this, so a filter with a null path and opacity 0.8 is still a
     * no-effect filter.
     */
    public boolean isNoEffectFilter() {
        return mFilterFilePath == null;
    }

    public boolean isSameFilterOpacity(MVEFilter filter) {
        if (filter == null) {
            return false;
        }

        return mOpacity == filter.mOpacity;
    }

    public boolean isSameFilterFile(MVEFilter filter) {
        if (filter == null) {
            return false;
        }

        return CompareUtils.isEqual(mFilterFilePath, filter.getFilterFilePath());
    }

    public static MVEFilter noEffectFilter() {
        return new MVEFilter(null, 0);
    }

    /**
     * @param defaultOpacity    滤镜不透明度 0 - 1
     */
    public static MVEFilter createAssetFilter(@NonNull String filterFilePath, float defaultOpacity) {
        // Resolves the relative path through EffectResources.getAssetPath, the same call
        // MVEGlobalFactory.createAssetFilePath makes.
        return new MVEFilter(EffectResources.getAssetPath(filterFilePath), defaultOpacity);
    }
}
