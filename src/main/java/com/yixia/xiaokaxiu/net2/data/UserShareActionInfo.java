package com.yixia.xiaokaxiu.net2.data;

/** A share action report: where the video was shared to, and from which tab. */
public class UserShareActionInfo extends UserCommonActionInfo {
    private String share_to;// 分享渠道
    private int videoid;// 分享的视频
    private String source_tab;// 来源tab

    public String getShare_to() {
        return share_to;
    }

    public void setShare_to(String share_to) {
        this.share_to = share_to;
    }

    public int getVideoid() {
        return videoid;
    }

    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }

    public String getSource_tab() {
        return source_tab;
    }

    public void setSource_tab(String source_tab) {
        this.source_tab = source_tab;
    }

    @Override
    public String toString() {
        return "share_to=" + share_to + ", videoid=" + videoid + ", source_tab=" + source_tab;
    }
}
