/*
 * Plain holder pairing an orgVideo VideoBean with a list of further VideoBean entries, a hasMore
 * flag and a count; the setters store references as given without checks, so unset fields stay
 * null, false or 0.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import java.util.List;

public class ApiDataVideoBelowVideo {

    private List<VideoBean> videos;
    private VideoBean orgVideo;
    private boolean hasMore;
    private int count;

    public List<VideoBean> getVideos() {
        return videos;
    }

    public VideoBean getOrgVideo() {
        return orgVideo;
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

    public void setOrgVideo(VideoBean orgVideo) {
        this.orgVideo = orgVideo;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
