/*
 * Plain holder pairing one AudioBean with a list of VideoBean entries, a hasMore flag and a count;
 * the setters store references as given without checks, so unset fields stay null, false or 0.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import java.util.List;

public class ApiDataVideoBelowAudio {

    private List<VideoBean> videos;
    private AudioBean audio;
    private boolean hasMore;
    private int count;

    public List<VideoBean> getVideos() {
        return videos;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getCount() {
        return count;
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
