/*
 * Wraps a BaseResult with its own success flag and a nested bean that carries a link string, a
 * sign string and a long expiry value.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

public class GetPlayLinkUrlResult extends BaseResult {
    private PlayLinkDataBean data;
    /**
     * Declared here as a plain boolean, so it reads false when the response leaves it unset.
     */
    private boolean success;

    public PlayLinkDataBean getData() {
        return data;
    }

    public void setData(PlayLinkDataBean data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, unlike the inner data classes of the sibling results, so it can be created
     * without a GetPlayLinkUrlResult.
     */
    public static class PlayLinkDataBean {
        private String play_linkurl;
        private String videosign;
        private long expiretime;

        public String getPlay_linkurl() {
            return play_linkurl;
        }

        public void setPlay_linkurl(String play_linkurl) {
            this.play_linkurl = play_linkurl;
        }

        public String getVideosign() {
            return videosign;
        }

        public void setVideosign(String videosign) {
            this.videosign = videosign;
        }

        public long getExpiretime() {
            return expiretime;
        }

        public void setExpiretime(long expiretime) {
            this.expiretime = expiretime;
        }
    }
}
