/*
 * Read-only position record for a webview, with a string z-index and integer width, height, left
 * and top; H5AddViewData extends it.
 */
package com.yixia.mobile.android.onewebview.data;

/**
 * 调整webview位置大小
 */
public class H5ResizeData {
    /**
     * With no setters, these fields keep their defaults (null and 0) unless filled by reflection.
     */
    private String zindex;
    private int width;
    private int height;
    private int left;
    private int top;

    public String getZindex() {
        return zindex;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }
}
