/*
 * Carries a child view's name and url on top of the inherited z-index, size and position.
 */
package com.yixia.mobile.android.onewebview.data;

/**
 * 添加子webview
 */
public class H5AddViewData extends H5ResizeData {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
