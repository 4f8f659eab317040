/*
 * Holds the source and request of the current playback. isReady needs both of them set and a
 * resolved, non-empty video URL, while hasSource checks only the source, and clear drops both.
 */
package com.yixia.xiaokaxiu.player.core;

public class PlayContext {

    private PlayInfo source;
    private PlayRequest request;


    public PlayInfo getSource() {
        return source;
    }

    public void setSource(PlayInfo source) {
        this.source = source;
    }

    public PlayRequest getRequest() {
        return request;
    }

    public void setRequest(PlayRequest request) {
        this.request = request;
    }

    public void clear() {
        source = null;
        request = null;
    }

    public boolean isReady() {
        return source != null && request != null && request.hasUrl();
    }

    public boolean hasSource() {
        return source != null;
    }
}
