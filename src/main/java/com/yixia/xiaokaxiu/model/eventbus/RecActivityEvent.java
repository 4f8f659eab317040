package com.yixia.xiaokaxiu.model.eventbus;

/** Posted when the full-screen recommend pager shows another page: the page's position. */
public class RecActivityEvent {
    public int position;

    public RecActivityEvent(int position) {
        this.position = position;
    }
}
