/*
 * Callback that EventBus invokes per dispatch with a type and possibly null data.
 */
package com.yixia.xiaokaxiu.event;

public interface EventListener {

    void onMessageEvent(String type, Object data);

}
