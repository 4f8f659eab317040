/*
 * Carries the data for sharing content: per-channel share texts, link, cover, title, ids, a
 * channel name and several flags, nearly all exposed through getters and setters. Two static
 * parsers build an instance from a Gson JsonObject. initWithDataDic reads the plain channel keys.
 * initWithDataEventH5 fills the same fields from keys ending in "_other". Neither parser sets
 * anything beyond the channel texts, isico, share_desc and, in the first, share_address. Every
 * other field keeps its Java default until a caller sets it. Fields are declared at several points
 * among the accessors, which Java allows.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

public class ShareModel extends SXBaseModel {
    private static final long serialVersionUID = -3836423684325017715L;

    /**
     * Both flags start false and change only through setOwn and setParticipate.
     */
    private boolean isOwn = false;
    private boolean isParticipate = false;

    public String getRecommendVideoContext() {
        return recommendVideoContext;
    }

    public void setRecommendVideoContext(String recommendVideoContext) {
        this.recommendVideoContext = recommendVideoContext;
    }

    private String recommendVideoContext;
    private String musicId;
    private String cMemeberNickName;
    public long memberid;
    public String description; //描述
    public String from;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixinCircle() {
        return weixinCircle;
    }

    public void setWeixinCircle(String weixinCircle) {
        this.weixinCircle = weixinCircle;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getqZone() {
        return qZone;
    }

    public void setqZone(String qZone) {
        this.qZone = qZone;
    }

    public String getShare_h5_url() {
        return share_h5_url;
    }

    public void setShare_h5_url(String share_h5_url) {
        this.share_h5_url = share_h5_url;
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getIsico() {
        return isico;
    }

    public void setIsico(int isico) {
        this.isico = isico;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShare_address() {
        return share_address;
    }

    public void setShare_address(String share_address) {
        this.share_address = share_address;
    }

    private String musicActors;

    public String getMusicActors() {
        return musicActors;
    }

    public void setMusicActors(String musicActors) {
        this.musicActors = musicActors;
    }

    // 音乐分享所需数据
    private String share_music_url;

    public String getShare_music_url() {
        return share_music_url;
    }

    public void setShare_music_url(String share_music_url) {
        this.share_music_url = share_music_url;
    }


    //对应接口发出去的参数
    public static final int REPORT_TYPE_VIDEO = 0;
    public static final int REPORT_TYPE_TOPIC = 1;
    public static final int REPORT_TYPE_MUSIC = 2;

    /**
     * 分享差异化文字
     */
    public String weibo;
    /**
     * These five channel texts are set to "" by both parsers when their key is absent or JSON
     * null, so after a parse that does not throw they are never null.
     */
    public String weixin;
    public String weixinCircle;
    public String qq;
    public String qZone;
    //微信大片视频链接
    private String weChatBigVideoUrl;

    //是否需要下载此视频
    private String isDownLoad;
    /**
     * Parsed as 0 when the key is absent or JSON null.
     */
    private int isico;

    /**
     * Share 内容
     */
    //nickname
    public String nickName;
    //描述
    public String share_desc;


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    /**
     * Neither parser reads share_h5_url, share_type or cover; only their setters fill them.
     */
    private String share_h5_url;
    private int share_type;
    private String cover;
    /**
     * topic需要回报的数据
     */
    private String scid;
    private String topic;
    private int type;
    /**
     * scheme使用数据
     */
    //分享视频标题
    private String title;
    //内容id
    private String id;
    //分享渠道(weibo、weixin、weixinCircle、qq)
    private String channel;
    /**
     * Only initWithDataDic reads this; after initWithDataEventH5 it stays null.
     */
    private String share_address; // 分享的地址

    public String getWeChatBigVideoUrl() {
        return weChatBigVideoUrl;
    }

    public void setWeChatBigVideoUrl(String weChatBigVideoUrl) {
        this.weChatBigVideoUrl = weChatBigVideoUrl;
    }

    public  String getIsDownLoad() {
        return isDownLoad;
    }

    public void setIsDownLoad(String isDownLoad) {
        this.isDownLoad = isDownLoad;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    public boolean isParticipate() {
        return isParticipate;
    }

    public void setParticipate(boolean participate) {
        isParticipate = participate;
    }

    public String getcMemeberNickName() {
        return cMemeberNickName;
    }

    public void setcMemeberNickName(String cMemeberNickName) {
        this.cMemeberNickName = cMemeberNickName;
    }

    public int videoType;//视频类型
    private boolean isRewardTopic;

    public boolean isRewardTopic() {
        return isRewardTopic;
    }

    public void setRewardTopic(boolean rewardTopic) {
        isRewardTopic = rewardTopic;
    }

    /**
     * Returns null only for a null argument; otherwise it returns a model even when parsing
     * throws. Each field first checks for an absent key, then for JSON null, before calling
     * getAsString or getAsInt.
     */
    public static SXBaseModel initWithDataDic(JsonObject jsonObject) {

        if (jsonObject == null)
            return null;

        ShareModel model = new ShareModel();
        try {
            // Assignments run in order, so an exception stops the rest. If "qq" holds a JSON
            // object, getAsString throws: weibo, weixin and weixinCircle keep their text, while
            // qq, qZone, share_address and share_desc stay null and isico stays 0.
            model.weibo = jsonObject.get("weibo") == null || jsonObject.get("weibo").isJsonNull() ? "" : jsonObject.get(
                    "weibo").getAsString();
            model.weixin = jsonObject.get("weixin") == null || jsonObject.get("weixin").isJsonNull() ? "" : jsonObject
                    .get("weixin").getAsString();
            model.weixinCircle = jsonObject.get("weixinCircle") == null || jsonObject.get("weixinCircle").isJsonNull
                    () ? "" : jsonObject.get("weixinCircle").getAsString();
            model.qq = jsonObject.get("qq") == null || jsonObject.get("qq").isJsonNull() ? "" : jsonObject.get("qq")
                    .getAsString();
            model.qZone = jsonObject.get("qZone") == null || jsonObject.get("qZone").isJsonNull() ? "" : jsonObject.get
                    ("qZone").getAsString();
            // getAsInt throws on a value that is not a number, such as the string "abc", which
            // ends the parse at this field.
            model.isico = jsonObject.get("isico") == null || jsonObject.get("isico").isJsonNull() ? 0 : jsonObject.get
                    ("isico").getAsInt();
            model.share_address = jsonObject.get("share_address") == null || jsonObject.get("share_address")
                    .isJsonNull() ? "" : jsonObject.get("share_address").getAsString();
            model.share_desc = jsonObject.get("share_desc") == null || jsonObject.get("share_desc").isJsonNull() ? ""
                    : jsonObject.get("share_desc").getAsString();

        } catch (Exception e) {
            // The exception is only printed and the partly filled model is still returned. Fields
            // after the failing key are null or 0, not the "" or 0 that an absent key would give.
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Same contract as initWithDataDic, but each channel text comes from its "_other" key; for
     * example, "weibo_other" fills weibo. isico and share_desc still use their plain keys.
     */
    public static SXBaseModel initWithDataEventH5(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ShareModel model = new ShareModel();
        try {
            // A plain "weibo" key is ignored here; only the suffixed key is read.
            model.weibo = jsonObject.get("weibo_other") == null || jsonObject.get("weibo_other").isJsonNull() ? ""
                    : jsonObject.get("weibo_other").getAsString();
            model.weixin = jsonObject.get("weixin_other") == null || jsonObject.get("weixin_other").isJsonNull() ? ""
                    : jsonObject.get("weixin_other").getAsString();
            model.weixinCircle = jsonObject.get("weixinCircle_other") == null || jsonObject.get("weixinCircle_other")
                    .isJsonNull() ? "" : jsonObject.get("weixinCircle_other").getAsString();
            model.qq = jsonObject.get("qq_other") == null || jsonObject.get("qq_other").isJsonNull() ? "" : jsonObject
                    .get("qq_other").getAsString();
            model.qZone = jsonObject.get("qZone_other") == null || jsonObject.get("qZone_other").isJsonNull() ? ""
                    : jsonObject.get("qZone_other").getAsString();
            model.isico = jsonObject.get("isico") == null || jsonObject.get("isico").isJsonNull() ? 0 : jsonObject.get
                    ("isico").getAsInt();
            model.share_desc = jsonObject.get("share_desc") == null || jsonObject.get("share_desc").isJsonNull() ? ""
                    : jsonObject.get("share_desc").getAsString();
        } catch (Exception e) {
            // As in initWithDataDic, a failure partway leaves the later fields null or 0 and still
            // returns the model.
            e.printStackTrace();
        }
        return model;
    }
}
