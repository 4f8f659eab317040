/*
 * One row of the discovery list: a topic with the first videos posted in it.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import java.util.List;

public class RecommendBean {

    private TopicBean topic;
    private List<VideoBean> videos;

    public TopicBean getTopic() {
        return topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public List<VideoBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }
}
