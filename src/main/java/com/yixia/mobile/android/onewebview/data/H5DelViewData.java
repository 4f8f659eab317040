/*
 * Names the child view to remove by its name and z-index, both kept as strings.
 */
package com.yixia.mobile.android.onewebview.data;

/**
 * 删除子webview
 */
public class H5DelViewData {
    private String zindex;
    private String name;

    public String getZindex() {
        return zindex;
    }

    public String getName() {
        return name;
    }
}
