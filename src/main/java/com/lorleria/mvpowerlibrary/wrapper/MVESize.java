/*
 * An integer width and height pair with a 16:9 portrait check and value equality.
 */
package com.lorleria.mvpowerlibrary.wrapper;

public final class MVESize {
    int mWidth, mHeight;

    public MVESize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }


    /**
     * 尺寸的宽度
     *
     * @return 尺寸的宽度
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 尺寸的高度
     *
     * @return 尺寸的高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 是否的目标的尺寸
     *
     * @return 是否的目标的尺寸
     */
    public boolean isTagetSize() {
        // Returns true when height/width is within 0.1 of 16/9 ≈ 1.778. For example, 544×960 gives
        // 1.765 and passes. A width of 0 gives Infinity or NaN, which returns false.
        float ratio = mHeight / (mWidth * 1.0f);

        return Math.abs(ratio - (16.0f / 9.0f)) < 0.1f;
    }


    @Override
    public boolean equals(Object o) {
        if (o == null || !o.getClass().equals(MVESize.class)) {
            return false;
        }
            MVESize size = (MVESize) o;
            return size.mWidth == mWidth && size.mHeight == mHeight;

    }
}
