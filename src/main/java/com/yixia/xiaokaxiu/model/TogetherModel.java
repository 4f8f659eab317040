package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/**
 * 合拍视频实体类
 * 
 */
public class TogetherModel extends SXBaseModel {
    private static final long serialVersionUID = 1368248727614631961L;
    public long memberid;// 原视频作者id
    public String avatar;// 原视频作者头像
    public String nickname;// 原视频作者昵称
    public String title;// 原视频标题
    public String partakecount;// 参与人数
    public long videoId;// 原视频id
    public String videoCover;// 原视频的第一帧
    public long voiceId;// 音频的id
    public String mediaFileName;// 视频名称
    public String voiceFileName;// 音频名称
    public String videoid;// 视频id
    public String voiceid;// 音频id
    public int videoType;// 0表示视频，1表示音频
    public long createTime;// 创建时间
    public int praiseCount;// 点赞数
    public String cover;// 原视频第一帧
    public String musiclinkurl;// 音频地址
    public String linkurl;// 视频地址

    /** 合拍的字段 */
    public String mtype;// 用来区分视频类型,视频合拍了用mtype=5
    public String mtypename;// 作为显示状态列中的状态

    public String shorttitle;// 作为显示状态列中的状态

    /** * 长拍的字段 */
    public String topic; // 专题Id
    public String eventtype;// 视频的类型

    /**
     * @return the 积分情况integral
     */
    public String getIntegral() {
        return integral;
    }

    /**
     * @param integral
     *            the form to set积分情况
     */
    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /** * 用来存放积分情况情况 */
    public String integral; // 是否积分，0否，1是

    /**
     * @return the 视频的类型eventtype
     */
    public String getEventtype() {
        return eventtype;
    }

    /**
     * @param eventtype
     *            the form to set视频的类型
     */
    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    /**
     * @return the 专题Idtopic
     */
    public String getTopic() {
        return topic;
    }

    /**
     * @param topic
     *            the form to set专题Id
     */
    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * @return the 作为显示状态列中的状态shorttitle
     */
    public String getShorttitle() {
        return shorttitle;
    }

    /**
     * @param shorttitle
     *            the form to set作为显示状态列中的状态
     */
    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    /**
     * @return the mtype用来区分视频类型,视频合拍了用mtype=5
     */
    public String getMtype() {
        return mtype;
    }

    /**
     * @param mtype
     *            the mtype to set用来区分视频类型,视频合拍了用mtype=5
     */
    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    /**
     * @return the mtypename作为显示状态列中的状态
     */
    public String getMtypename() {
        return mtypename;
    }

    /**
     * @param mtypename
     *            the mtypename to set作为显示状态列中的状态
     */
    public void setMtypename(String mtypename) {
        this.mtypename = mtypename;
    }

    /**
     * @return the createTime创建时间
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime
     *            the createTime to set创建时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the praiseCount点赞数
     */
    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * @param praiseCount
     *            the praiseCount to set点赞数
     */
    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * @return the videoType0表示视频，1表示音频
     */
    public int getVideoType() {
        return videoType;
    }

    /**
     * @param videoType
     *            the videoType to set0表示视频，1表示音频
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * @return the voiceId音频的id
     */
    public long getVoiceId() {
        return voiceId;
    }

    /**
     * @param voiceId
     *            the voiceId to set音频的id
     */
    public void setVoiceId(long voiceId) {
        this.voiceId = voiceId;
    }

    /**
     * @return the videoId原视频id
     */
    public long getVideoId() {
        return videoId;
    }

    /**
     * @param videoId
     *            the videoId to set原视频id
     */
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    /**
     * @return the videoCover原视频的第一帧
     */
    public String getVideoCover() {
        return videoCover;
    }

    /**
     * @param videoCover
     *            the videoCover to set原视频的第一帧
     */
    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    /**
     * @return the videoid视频id
     */
    public String getVideoid() {
        return videoid;
    }

    /**
     * @param videoid
     *            the videoid to set视频id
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
     * @return the voiceid音频id
     */
    public String getVoiceid() {
        return voiceid;
    }

    /**
     * @param voiceid
     *            the voiceid to set音频id
     */
    public void setVoiceid(String voiceid) {
        this.voiceid = voiceid;
    }

    /**
     * @return the cover原视频第一帧
     */
    public String getCover() {
        return cover;
    }

    /**
     * @param cover
     *            the cover to set原视频第一帧
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * @return the musiclinkurl音频地址
     */
    public String getMusiclinkurl() {
        return musiclinkurl;
    }

    /**
     * @param musiclinkurl
     *            the musiclinkurl to set音频地址
     */
    public void setMusiclinkurl(String musiclinkurl) {
        this.musiclinkurl = musiclinkurl;
    }

    /**
     * @return the linkurl视频地址
     */
    public String getLinkurl() {
        return linkurl;
    }

    /**
     * @param linkurl
     *            the linkurl to set视频地址
     */
    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    /**
     * @return the memberid原视频作者id
     */
    public long getMemberid() {
        return memberid;
    }

    /**
     * @param memberid
     *            the memberid to set原视频作者id
     */
    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    /**
     * @return the avatar原视频作者的头像
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar
     *            the avatar to set原视频作者的头像
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @return the nickname原视频作者的昵称
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname
     *            the nickname to set原视频作者的昵称
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return the title原视频标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title
     *            the title to set原视频标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the partakecount参与人数
     */
    public String getPartakecount() {
        return partakecount;
    }

    /**
     * @param partakecount
     *            the partakecount to set参与人数
     */
    public void setPartakecount(String partakecount) {
        this.partakecount = partakecount;
    }

    /**
     * 初始化合拍实体
     * 
     * @param dataObject
     *            实体数据
     * @return SXBaseModel 解析过的实体对象
     */
    public static TogetherModel initWithDateDic(JsonObject dataObject) {
        // A null input returns null. Otherwise a model is always returned, even if a field below
        // failed to parse.
        if (null == dataObject) {
            return null;
        }
        TogetherModel model = new TogetherModel();
        // Exceptions are printed and swallowed. Fields assigned after the failing key keep
        // defaults, so strings may be null instead of "".
        try {
            model.memberid = dataObject.get("memberid") == null || dataObject.get("memberid").isJsonNull() ? 0
                    : dataObject.get("memberid").getAsLong();
            model.avatar = dataObject.get("avatar") == null || dataObject.get("avatar").isJsonNull() ? ""
                    : dataObject.get("avatar").getAsString();
            model.nickname = dataObject.get("nickname") == null || dataObject.get("nickname").isJsonNull() ? ""
                    : dataObject.get("nickname").getAsString();
            model.title = dataObject.get("title") == null || dataObject.get("title").isJsonNull() ? ""
                    : dataObject.get("title").getAsString();
            model.partakecount = dataObject.get("partakecount") == null || dataObject.get("partakecount").isJsonNull() ? ""
                    : dataObject.get("partakecount").getAsString();
            // "videoid" is read twice: as a long here and as a string below. A non-numeric value
            // throws here, so the string form is never reached.
            model.videoId = dataObject.get("videoid") == null || dataObject.get("videoid").isJsonNull() ? 0
                    : dataObject.get("videoid").getAsLong();
            // The same "cover" key fills both videoCover and cover.
            model.videoCover = dataObject.get("cover") == null || dataObject.get("cover").isJsonNull() ? ""
                    : dataObject.get("cover").getAsString();
            // "voiceid" is likewise read as a long here and as a string further down. A
            // non-numeric value aborts the parse at this point.
            model.voiceId = dataObject.get("voiceid") == null || dataObject.get("voiceid").isJsonNull() ? 0
                    : dataObject.get("voiceid").getAsLong();
            // videoType comes from the "type" key: 0 means video, 1 means audio, and it defaults
            // to 0.
            model.videoType = dataObject.get("type") == null || dataObject.get("type").isJsonNull() ? 0
                    : dataObject.get("type").getAsInt();
            model.createTime = dataObject.get("createtime") == null || dataObject.get("createtime").isJsonNull() ? 0
                    : dataObject.get("createtime").getAsLong();
            // The JSON key is lowercase "praisecount".
            model.praiseCount = dataObject.get("praisecount") == null || dataObject.get("praisecount").isJsonNull() ? 0
                    : dataObject.get("praisecount").getAsInt();
            model.cover = dataObject.get("cover") == null || dataObject.get("cover").isJsonNull() ? ""
                    : dataObject.get("cover").getAsString();
            model.musiclinkurl = dataObject.get("musiclinkurl") == null || dataObject.get("musiclinkurl").isJsonNull() ? ""
                    : dataObject.get("musiclinkurl").getAsString();
            model.linkurl = dataObject.get("linkurl") == null || dataObject.get("linkurl").isJsonNull() ? ""
                    : dataObject.get("linkurl").getAsString();
            model.voiceid = dataObject.get("voiceid") == null || dataObject.get("voiceid").isJsonNull() ? ""
                    : dataObject.get("voiceid").getAsString();
            model.videoid = dataObject.get("videoid") == null || dataObject.get("videoid").isJsonNull() ? ""
                    : dataObject.get("videoid").getAsString();

            model.voiceFileName = model.musiclinkurl.contains("/") ? model.musiclinkurl.substring(model.musiclinkurl
                    .lastIndexOf("/")) : "";
            model.mediaFileName = model.linkurl.contains("/") ? model.linkurl.substring(model.linkurl.lastIndexOf("/"))
                    : "";
            /** 合拍字段 */
            model.mtype = dataObject.get("mtype") == null || dataObject.get("mtype").isJsonNull() ? ""
                    : dataObject.get("mtype").getAsString();
            model.mtypename = dataObject.get("mtypename") == null || dataObject.get("mtypename").isJsonNull() ? ""
                    : dataObject.get("mtypename").getAsString();

            /**
             * 作为显示状态列中的状态
             */
            model.shorttitle = dataObject.get("shorttitle") == null || dataObject.get("shorttitle").isJsonNull() ? ""
                    : dataObject.get("shorttitle").getAsString();

            /**
             * 专题Id
             */
            model.topic = dataObject.get("topic") == null || dataObject.get("topic").isJsonNull() ? ""
                    : dataObject.get("topic").getAsString();
            /**
             * 视频的类型
             */
            model.eventtype = dataObject.get("eventtype") == null || dataObject.get("eventtype").isJsonNull() ? ""
                    : dataObject.get("eventtype").getAsString();
            /**
             * 视频是否有积分
             */
            model.integral = dataObject.get("integral") == null || dataObject.get("integral").isJsonNull() ? ""
                    : dataObject.get("integral").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
