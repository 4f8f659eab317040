package com.yixia.xiaokaxiu.publishlivelibrary.bean;

/** A topic that a live can be published under. */
public class TopticBean {
    private String topic;

    public String getTopic() {
        return topic;
    }
}
