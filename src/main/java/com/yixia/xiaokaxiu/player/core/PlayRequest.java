/*
 * Pairs the caller's original PlayInfo with the PlayInfo finally used for playback, which stays
 * null until setCurrentSource is called. Setting it merges the initial source into it, and hasUrl
 * reports whether that resolved source has a non-empty video URL.
 */
package com.yixia.xiaokaxiu.player.core;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class PlayRequest {
    
    /**
     * 本次播放请求的原始参数，包含播放视频需要的信息
     */
    private final PlayInfo initialSource;
    
    /**
     * 最终用于播放视频的参数
     */
    private PlayInfo currentSource;
    
    PlayRequest(@NonNull PlayInfo initialSource) {
        this.initialSource = initialSource;
    }
    
    public PlayInfo getCurrentSource() {
        return currentSource;
    }
    
    void setCurrentSource(PlayInfo currentSource) {
        this.currentSource = currentSource;
        // currentSource must not be null, because mergeFrom is called on it right after
        // assignment.
        this.currentSource.mergeFrom(this.initialSource);
    }
    
    public PlayInfo getInitialSource() {
        return initialSource;
    }
    
    public String getUrl() {
        return initialSource.getVideoId();
    }
    
    public int getType(){
        return initialSource.getType();
    }
    
    public boolean hasUrl() {
        return currentSource != null && !TextUtils.isEmpty(currentSource.getVideoUrl());
    }
}
