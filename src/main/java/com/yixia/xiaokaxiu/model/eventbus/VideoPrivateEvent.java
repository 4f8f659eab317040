/*
 * Event carrying one video id under a tag. The id field is public and is also reachable through
 * the getter and setter.
 */
package com.yixia.xiaokaxiu.model.eventbus;

public class VideoPrivateEvent extends BaseEventbusEvent{

	public long videoId;
	
	public VideoPrivateEvent(String eventbusEvent,long videoId) {
		super(eventbusEvent);
		this.videoId = videoId;
	}
	
	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}
	

}
