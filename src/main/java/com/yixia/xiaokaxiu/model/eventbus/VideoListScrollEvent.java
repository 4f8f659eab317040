package com.yixia.xiaokaxiu.model.eventbus;

/** Asks the list named by eventbusEvent to scroll to a position (the player page moved to another video). */
public class VideoListScrollEvent extends BaseEventbusEvent {

    private final int position;

    public VideoListScrollEvent(String eventbusEvent, int position) {
        super(eventbusEvent);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
