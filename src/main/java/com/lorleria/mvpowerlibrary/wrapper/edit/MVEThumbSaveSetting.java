package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * Where and how the cover picture of a saved video is written; a width or height of 0 keeps the
 * video's own size.
 */
public final class MVEThumbSaveSetting {
    public static final int OUTPUT_FORMAT_JPG = 0;
    public static final int OUTPUT_FORMAT_PNG = 1;

    private final String mOutputPath;
    private final int mOutputFormat;
    private final int mWidth;
    private final int mHeight;

    public MVEThumbSaveSetting(String outputPath, int outputFormat, int width, int height) {
        mOutputPath = outputPath;
        mOutputFormat = outputFormat;
        mWidth = width;
        mHeight = height;
    }

    public String getOutputPath() {
        return mOutputPath;
    }

    public int getOutputFormat() {
        return mOutputFormat;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
