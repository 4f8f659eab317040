/*
 * A page's call into native code: the service and method to run, a callback id for the reply, and
 * a payload.
 */
package com.yixia.mobile.android.onewebview.data;

/**
 * H5调用原生的请求: service.method, 数据与回调id
 */
public class RequestBridgeMessage {
    private String service;
    private String method;
    private String callbackId;
    /**
     * Typed as Object, so the payload keeps whatever JSON shape Gson builds for it, such as a map,
     * a list or a string.
     */
    private Object data;

    public String getService() {
        return service;
    }

    public String getMethod() {
        return method;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public Object getData() {
        return data;
    }
}
