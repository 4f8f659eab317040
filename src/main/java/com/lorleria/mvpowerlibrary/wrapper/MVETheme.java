package com.lorleria.mvpowerlibrary.wrapper;

import android.support.annotation.FloatRange;

import unnamed.DataCodec;

/**
 * 主题对象
 * 含有 当前主题的 滤镜效果及 主题的透明度
 */
public final class MVETheme implements MVEEffect {


    private String effectName = "MVETheme";

    /**
     * 当前主题的文件Path路径
     */
    private String mThemeFilePath;

    /**
     * 此主题是否是滤镜主题
     */
    private boolean mFilterTheme;

    /**
     * 主题的透明度 范围(0~1)
     */
    @FloatRange(from = 0, to = 1)
    private float mOpacity;


    public MVETheme(String themeFilePath, boolean filterTheme, float opacity) {
        mThemeFilePath = themeFilePath;
        mFilterTheme = filterTheme;
        mOpacity = opacity;
    }

    /**
     * 会将当前的主题的 透明度设置为 0
     *
     * @param themeFilePath 当前的主题的文件Path路径
     */
    public MVETheme(String themeFilePath) {
        // Not a filter theme, with opacity 0. A null path here makes a no-effect theme.
        this(themeFilePath, false, 0);
    }

    /**
     * @return 当前主题的文件Path路径
     */
    public String getThemeFilePath() {
        return mThemeFilePath;
    }

    /**
     * @return 此主题是否是滤镜主题
     */
    public boolean isFilterTheme() {
        return mFilterTheme;
    }

    /**
     * @return 主题的透明度 范围(0~1)
     */
    public float getOpacity() {
        return mOpacity;
    }

    /**
     * 与另外一个主题进行比较,判断两个主题的滤镜效果是否相同
     *
     * @param theme 另外一个主题
     * @return 两个主题的滤镜效果是否相同
     */
    public boolean isSameFilterOpacity(MVETheme theme) {
        if (theme == null) {
            return false;
        }
        // True only when the other theme is a filter theme with exactly equal opacity. This
        // theme's own filter flag is not checked.
        if (theme.isFilterTheme()) {
            return this.mOpacity == theme.mOpacity;
        }
        return false;
    }

    /**
     * 判断两个主题对应的主体文件是否相同
     *
     * @param theme 另外一个主题
     * @return 两个主题对应的主体文件是否相同
     */
    public boolean isSameThemeFile(MVETheme theme) {
        if (theme == null) {
            return false;
        }

        return DataCodec.isEqual(mThemeFilePath, theme.mThemeFilePath);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MVETheme)) {
            return false;
        }
        MVETheme anotherTheme = (MVETheme) o;

        // All three fields must match. Opacity is compared with exact float equality.
        return DataCodec.isEqual(mThemeFilePath, anotherTheme.mThemeFilePath) &&
                mFilterTheme == anotherTheme.mFilterTheme &&
                mOpacity == anotherTheme.mOpacity;
    }

    /**
     * 复制当前的 MVETheme 但是修改 透明度
     *
     * @param opacity 主题的透明度 范围(0~1)
     * @return 复制后的 MVETheme
     */
    public MVETheme copyByReplaceOpacity(float opacity) {
        // The copy is always marked as a filter theme, whatever this theme's flag is.
        return new MVETheme(mThemeFilePath, true, opacity);
    }

    /**
     * 创建一个无效果的 MVETheme 对象
     *
     * @return 无效果的 MVETheme 对象
     */
    public static MVETheme noEffectTheme() {
        return new MVETheme(null);
    }

    /**
     * 此主题是否是一个无效果主题
     *
     * @return 此主题是否是一个无效果主题
     */
    public boolean isNoEffectTheme() {
        // A null file path, as created by noEffectTheme, marks a no-effect theme.
        return mThemeFilePath == null;
    }
}
