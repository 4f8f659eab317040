/*
 * Serializable bundle of a video's music settings: paths, links, clip timing, theme and credits,
 * with a lyrics flag derived from showLrc.
 */
package com.yixia.weibo.sdk.model;

import android.text.TextUtils;

import java.io.Serializable;

public class VideoMusicModel implements Serializable {

    public String localvideoname;

    public String musicpath;

    public float clipStartTime;

    public String costarAuthor;

    public int ifMember;

    public String voiceid;

    public String actorList;

    public String musiclinkurl;

    public String videolinkurl;

    public float musicTotalTime;
    /* 标题内歌词显示与否 */
    public String showLrc;

    public int themeType;

    // 预览的起始时间
    public float preivewClipStartTime;

    public String musicCoverUrl;

    /**
     * True only when showLrc is exactly "0"; null, empty or any other value gives false.
     */
    public boolean isShowLrc() {

        return  !TextUtils.isEmpty(showLrc) && showLrc.equals("0")  ;
    }
}
