/*
 * One string key and string value that a page stores or reads.
 */
package com.yixia.mobile.android.onewebview.data;

/**
 * H5存取的键值
 */
public class H5StoreStrData {
    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
