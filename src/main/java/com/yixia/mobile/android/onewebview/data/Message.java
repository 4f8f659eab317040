/*
 * Message that native code sends to a page, serialized whole to JSON through JsonUtil's shared
 * Gson; its fields can be set but not read back.
 */
package com.yixia.mobile.android.onewebview.data;

import com.yixia.mobile.android.onewebview.util.JsonUtil;

/**
 * 原生发给H5的消息
 */
public class Message {
    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Gson writes each field under its Java name, so renaming a field changes the wire key. By
     * default Gson leaves out null fields, so unset ones don't appear in the output.
     */
    public String toJson() {
        return JsonUtil.toJson(this);
    }
}
