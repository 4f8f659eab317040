/*
 * Returns a handler's result to the page, either as a raw string or as a response object.
 */
package com.yixia.mobile.android.onewebview.inf;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;

/**
 * 回传结果给H5
 */
public interface BridgeCallback {
    void onCallBack(String data);

    void onCallBack(ResponseBridgeMessage data);
}
