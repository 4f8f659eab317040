package com.yixia.xiaokaxiu.model;

import android.content.res.Resources;

/** The size a video is shown at in the record preview. */
public class ResizeOptions {
    public int width;
    public int height;

    /** A video of width x height fills the screen width and keeps its aspect ratio. */
    public static ResizeOptions resetVideoWidthAndHeight(int width, int height) {
        ResizeOptions resize = new ResizeOptions();
        resize.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        resize.height = width > 0 ? height * resize.width / width : 0;
        return resize;
    }
}
