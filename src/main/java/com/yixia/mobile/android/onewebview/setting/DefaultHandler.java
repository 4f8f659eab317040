/*
 * A BridgeHandler that does no work of its own; it only hands the data back.
 */
package com.yixia.mobile.android.onewebview.setting;

import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.inf.BridgeHandler;

/**
 * 没有注册名字的调用的处理: 原样回传
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, BridgeCallback function) {
        // With a null callback the data is dropped without error.
        if (function != null) {
            // Uses the String overload, so the page gets back exactly the string it sent, null
            // included.
            function.onCallBack(data);
        }
    }
}
