/*
 * Base reply payload; each handler copies the request's context into it before serializing it to
 * JSON.
 */
package com.yixia.xiaokaxiu.onewebview.data;

public class BaseCallbackData {
    String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
