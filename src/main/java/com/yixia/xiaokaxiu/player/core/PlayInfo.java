/*
 * Holds one playable item: its ids, URLs, CDN host, timings, text and the video or audio bean it
 * came from. Toggle flags come from ToggleState. type is fixed at construction;
 * PlayerUiLogicManager reads it to give type 2 extra handling after prepare, and reads the URLs in
 * error reports.
 */
package com.yixia.xiaokaxiu.player.core;

import com.yixia.xiaokaxiu.mvp.bean.AudioBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;

public class PlayInfo extends ToggleState {
    private String videoId;
    private String videoUrl;
    private String backupUrl;
    private String primaryUrl;
    private String cdnHost;
    private int duration;
    private int playTime;
    private String title;
    private String subtitle;
    private String token;
    /**
     * Both indexes start at -1 until set.
     */
    private int startIndex = -1;
    private int endIndex = -1;
    private VideoBean videoBean;
    private AudioBean audioBean;
    private final int type;

    public PlayInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public String getCdnHost() {
        return cdnHost;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public void setCdnHost(String cdnHost) {
        this.cdnHost = cdnHost;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public AudioBean getAudioBean() {
        return audioBean;
    }

    public void setAudioBean(AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 合并数据，目前只合并播放信息
     * @param info
     */
    public void mergeFrom(PlayInfo info){
        // Merging with itself or null does nothing. Otherwise the URL of this object's video and
        // audio bean is copied into the matching bean of info, if both beans exist, and the flag
        // is then taken from info.
        if(info == this || info == null){
            return;
        }
        if(info.getVideoBean() != null && getVideoBean() != null){
            info.getVideoBean().setUrl(getVideoBean().getUrl());
        }
		if(info.getAudioBean() != null && getAudioBean() != null){
			info.getAudioBean().setUrl(getAudioBean().getUrl());
        }
        setFlag(info.getFlag());
    }
}
