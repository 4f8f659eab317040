/*
 * Handles one page call, given its data and a reply callback.
 */
package com.yixia.mobile.android.onewebview.inf;

/**
 * 处理H5的一个调用
 */
public interface BridgeHandler {
    void handler(String data, BridgeCallback function);
}
