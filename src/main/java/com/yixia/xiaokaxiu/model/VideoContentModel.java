/*
 * Pairs a video with its topic list in one Serializable holder; both references are set in the
 * constructor and have no setters afterwards.
 */
package com.yixia.xiaokaxiu.model;

import java.io.Serializable;
import java.util.ArrayList;

/** A video's loaded detail: the video itself and its topics. */
public class VideoContentModel implements Serializable {
    private VideoModel videoModel;
    private ArrayList<TopicModel> topicList;

    public VideoContentModel(VideoModel videoModel, ArrayList<TopicModel> topicList) {
        this.videoModel = videoModel;
        this.topicList = topicList;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public ArrayList<TopicModel> getTopicList() {
        return topicList;
    }
}
