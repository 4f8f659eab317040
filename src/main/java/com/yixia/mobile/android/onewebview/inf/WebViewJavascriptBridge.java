/*
 * Sends data to a named page handler, with a callback for the reply.
 */
package com.yixia.mobile.android.onewebview.inf;

/**
 * 原生向H5发送消息
 */
public interface WebViewJavascriptBridge {
    void send2Web(String data, String handlerName, BridgeCallback callBack);
}
