package com.yixia.xiaokaxiu.model;

import android.content.Context;

import com.yixia.libs.android.dao.SXBaseModel;

import unnamed.ConvertUtils;
import unnamed.StringUtil;

/**
 * 视频和音频实体
 */
public class VideoAndAudioModel extends SXBaseModel {
    public final static String VIDEO_AND_AUDIO_MODEL = "VIDEO_AND_AUDIO_MODEL";
    private static final long serialVersionUID = 1984924123251645910L;
    public String title;
    public String cover;
    public String musiclinkurl;
    public String linkurl;
    public String voiceid;
    public String videoid;
    public int videowidth;
    public int videoheight;
    public String topic; // 专题Id
    public String eventtype;// 视频的类型
    public String voiceFileName;// 音频名称
    public String mediaFileName;// 视频名称

    /**
     * @return the eventtype
     */
    public String getEventtype() {
        return eventtype;
    }

    /**
     * @param eventtype
     *            the eventtype to set
     */
    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    /**
     * @return the topic
     */
    public String getTopic() {
        return topic;
    }

    /**
     * @param topic
     *            the topic to set
     */
    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * @return the videowidth
     */
    public int getVideowidth() {
        return videowidth;
    }

    /**
     * @param videowidth
     *            the videowidth to set
     */
    public void setVideowidth(int videowidth) {
        this.videowidth = videowidth;
    }

    /**
     * @return the videoheight
     */
    public int getVideoheight() {
        return videoheight;
    }

    /**
     * @param videoheight
     *            the videoheight to set
     */
    public void setVideoheight(int videoheight) {
        this.videoheight = videoheight;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the cover
     */
    public String getCover() {
        return cover;
    }

    /**
     * @param cover
     *            the cover to set
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * @return the musiclinkurl
     */
    public String getMusiclinkurl() {
        return musiclinkurl;
    }

    /**
     * @param musiclinkurl
     *            the musiclinkurl to set
     */
    public void setMusiclinkurl(String musiclinkurl) {
        this.musiclinkurl = musiclinkurl;
    }

    /**
     * @return the linkurl
     */
    public String getLinkurl() {
        return linkurl;
    }

    /**
     * @param linkurl
     *            the linkurl to set
     */
    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    /**
     * @return the voiceid
     */
    public String getVoiceid() {
        return voiceid;
    }

    /**
     * @param voiceid
     *            the voiceid to set
     */
    public void setVoiceid(String voiceid) {
        this.voiceid = voiceid;
    }

    /**
     * @return the videoid
     */
    public String getVideoid() {
        return videoid;
    }

    /**
     * @param videoid
     *            the videoid to set
     */
    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    /**
     * @return the voiceFileName音频名称
     */
    public String getVoiceFileName() {
        return voiceFileName;
    }

    /**
     * @param voiceFileName
     *            the voiceFileName to set音频名称
     */
    public void setVoiceFileName(String voiceFileName) {
        this.voiceFileName = voiceFileName;
    }

    /**
     * @return the mediaFileName视频名称
     */
    public String getMediaFileName() {
        return mediaFileName;
    }

    /**
     * @param mediaFileName
     *            the mediaFileName to set视频名称
     */
    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }

    /**
     * setVideoModel方法
     * 
     * @param title
     *            封面标题
     * @param cover
     *            封面地址
     * @param musicLinkUrl
     *            音频合拍地址
     * @param strLinkUrl
     *            视频合拍地址
     * @param strvoiceid
     *            音频合拍id
     * @param strvideoid
     *            视频合拍id
     * @param topicId
     *            专题Id
     * @param eventType
     *            视频的类型
     * @return VideoAndAudioModel 合拍的实体
     */
    public static VideoAndAudioModel setVideoModel(String title, String cover, String musicLinkUrl, String strLinkUrl,
            String strvoiceid, String strvideoid, String topicId, String eventType) {
        // Builds the model from plain strings without parsing JSON. videowidth and videoheight are
        // not set here and stay 0.
        VideoAndAudioModel model = new VideoAndAudioModel();
        model.title = ConvertUtils.objectToString(title);
        model.cover = ConvertUtils.objectToString(cover);
        // The contains() calls below depend on objectToString returning non-null for musiclinkurl
        // and linkurl; a null there would throw NullPointerException.
        model.musiclinkurl = ConvertUtils.objectToString(musicLinkUrl);
        model.linkurl = ConvertUtils.objectToString(strLinkUrl);
        model.voiceid = ConvertUtils.objectToString(strvoiceid);
        model.videoid = ConvertUtils.objectToString(strvideoid);
        model.topic = ConvertUtils.objectToString(topicId);
        model.eventtype = ConvertUtils.objectToString(eventType);

        model.voiceFileName = model.musiclinkurl.contains("/") ? model.musiclinkurl.substring(model.musiclinkurl
                .lastIndexOf("/")) : "";
        model.mediaFileName = model.linkurl.contains("/") ? model.linkurl.substring(model.linkurl.lastIndexOf("/"))
                : "";
        return model;
    }

    /**
     * 音视频的链接地址截取
     */
    public static String getFileNameByUrl(String s) {
        // Null or empty input gives "".
        if (StringUtil.isEmpty(s)) {
            return "";
        }
        // Unlike setVideoModel, a string with no slash is returned whole instead of "". "a.mp3"
        // stays "a.mp3", while "x/a.mp3" gives "/a.mp3" with the slash kept.
        return s.contains("/") ? s.substring(s.lastIndexOf("/")) : s;
    }

    /**
     * 加入合拍录制，当前不做任何处理
     * 
     * @param context
     *            上下文
     * @param title
     *            视频标题
     * @param strCover
     *            视频封面
     * @param strMusiclinkurl
     *            合拍音频地址
     * @param strLinkurl
     *            合拍视频地址
     * @param strVoiceid
     *            合拍音频id
     * @param strVideoid
     *            合拍视频id
     * @param strTopic
     *            专题id
     * @param strEventtype
     *            视频类型
     * 
     */
	public static void joinInCooperateRecord(Context context, String title, String strCover, String strMusiclinkurl,
			String strLinkurl, String strVoiceid, String strVideoid, String strTopic, String strEventtype) {
	}
}
