/*
 * Single-method listener that is handed an integer progress value.
 */
package com.yixia.xiaokaxiu.callback;

public interface IntCallback {

    void onProgress(int progress);
}
