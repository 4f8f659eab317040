package com.yixia.xiaokaxiu.model.eventbus;

/** Posted on the event bus when a video's praise changes (type "CANCEL_PRAISE" when it is cancelled). */
public class VideoLikeModeEvent {

    private final String type;
    private final long videoid;

    public VideoLikeModeEvent(String type, long videoid) {
        this.type = type;
        this.videoid = videoid;
    }

    public String getType() {
        return type;
    }

    public long getVideoid() {
        return videoid;
    }
}
