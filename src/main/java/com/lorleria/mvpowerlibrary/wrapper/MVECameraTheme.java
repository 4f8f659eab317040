/*
 * Describes a camera effect by its theme file path alone. A null path stands for no effect, and
 * two themes count as equal when DataCodec.isEqual accepts their paths.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.support.annotation.NonNull;

import unnamed.DataCodec;
import unnamed.EvenSizeUtil;

/**
 * 相机特效
 */
public final class MVECameraTheme implements MVEEffect {
    private String mEffectName = "MVECameraTheme";

    private String mThemeFilePath;
    public MVECameraTheme(String themeFilePath) {
        mThemeFilePath = themeFilePath;
    }

    public String getThemeFilePath() {
        return mThemeFilePath;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the path is compared; the effect name plays no part.
        if (obj == null || !(obj instanceof MVECameraTheme)) {
            return false;
        }

        MVECameraTheme p = (MVECameraTheme) obj;
        if (DataCodec.isEqual(mThemeFilePath, p.mThemeFilePath)) {
            return true;
        }

        return false;
    }

    /**
     * Only instances from noEffectTheme, or a null path, count as no effect.
     */
    public boolean isNoEffectTheme() {
        return mThemeFilePath == null;
    }

    public boolean isSameThemeFile(MVECameraTheme theme) {
        // A null argument never matches, even when this theme has no path.
        if (theme == null) {
            return false;
        }
        return DataCodec.isEqual(mThemeFilePath, theme.getThemeFilePath());
    }

    public static MVECameraTheme noEffectTheme() {
        return new MVECameraTheme(null);
    }

    /**
     * 获取Assets中的文件作为CameraTheme
     */
    public static MVECameraTheme createAssetTheme(@NonNull String assetFilePath) {
        // The asset path is resolved through EvenSizeUtil before it is stored, so getThemeFilePath
        // returns the resolved path.
        return new MVECameraTheme(EvenSizeUtil.getAssetFilePath(assetFilePath));
    }
}
