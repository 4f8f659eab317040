/*
 * Event that hands a VideoModel to subscribers under a given tag. The field is public and also has
 * a getter and setter, so either path reads the same reference.
 */
package com.yixia.xiaokaxiu.model.eventbus;

import com.yixia.xiaokaxiu.model.VideoModel;

public class VideoDeleteEvent extends BaseEventbusEvent{
	 
	 public VideoModel mVideoModel;
	 
	 public VideoDeleteEvent(String eventbusEvent,VideoModel videoModel){
		 super(eventbusEvent);
		 mVideoModel = videoModel;
	 }

	public VideoModel getmVideoModel() {
		return mVideoModel;
	}

	public void setmVideoModel(VideoModel mVideoModel) {
		this.mVideoModel = mVideoModel;
	}

}
