/*
 * Base class for request payloads from the page; the check-login and login handlers echo its
 * context into their replies.
 */
package com.yixia.xiaokaxiu.onewebview.data;

public class H5BaseData {

    /**
     * 频繁调用时用于区分不同调用反回值
     */
    String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

}
