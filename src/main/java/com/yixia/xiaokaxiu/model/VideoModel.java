/*
 * Holds one video list item and fills it from server data in two ways. initWithDataDic reads a
 * Gson JsonObject key by key, giving "" or 0 for a missing or JSON-null key. It also unpacks
 * nested mark, teach and cover objects, an actor array, and link strings that themselves hold JSON
 * text. initWithResultSet fills a smaller set of fields from a map of strings through
 * ConvertUtils, while the rest of the class is state reached through getters and setters. A few
 * reads are derived: the play link gains a ".mp4" suffix, the media size falls back to the width
 * and height fields when zero, and equals matches items by videoid, or by event or ad identity
 * when a videoid is zero.
 */
package com.yixia.xiaokaxiu.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;
import com.yixia.xiaokaxiu.net2.data.ListBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ConvertUtils;
import unnamed.DeviceUtil;
import unnamed.StringUtil;

/**
 * A list item whose getItemType reports itemType. Public and private fields are mixed, and the
 * static factories write private fields directly. choice has no setter, so initWithDataDic is its
 * only writer.
 */
@SuppressWarnings("ALL")
public class VideoModel extends ListBaseModel {

    /**
     * Fixed serialization id; if instances are stored through Java serialization, changing it
     * makes earlier stored data unreadable.
     */
    private static final long serialVersionUID = 1368248727614631961L;
    public long videoid;
    public String scid;
    public String title;
    public long memberid;
    public String cover;
    public String linkurl;
    public long voiceid;
    public long hits;
    /**
     * Both factories fill this count from the key "topiccount", not "commentcount".
     */
    public int commentcount;
    public int praisecount;
    public int status;
    public long updatetime;
    public long createip;
    public long createtime;
    public String nickname;
    public String avatar;
    /**
     * ispraise, isfocus, isdispraise and isgift hold the raw integer from the server and are 0
     * when the key is missing or null; nothing here limits them to 0 or 1.
     */
    public int ispraise;
    public int isfocus;
    public int isdispraise;
    public int dispraisecount;
    public int isgift;
    public String musictitle;
    public int musicopusnum;
    public int musicdig;
    public int musiclevel;
    /**
     * initWithDataDic reads this from the key "music_cover"; initWithResultSet leaves it null.
     */
    private String musiccover;
    public String desc;
    private String short_desc;
    public int comment_config;
    public String mtype;
    public String mtypename;
    public String transcodedvideopath;
    /**
     * Stored as received, because getPlay_linkurl appends ".mp4" on every read; a value stored
     * with the suffix already comes back with it twice.
     */
    private String play_linkurl;
    public String musiclinkurl;
    public long parentid;
    public long cmemberid;
    public String cmember_nickname;
    public String cmember_avatar;
    public long cmember_createtime;
    public String cmember_linkurl;
    public String cmember_cover;
    public String cmember_mtype;
    public String cmember_mtypename;
    public int cmember_isfocus;
    /**
     * initWithDataDic fills this from the JSON key "type"; the separate field type below is not
     * touched by either factory.
     */
    public int videoType; //0秒录  1视频秀    2看点
    public String topic;
    public long fromvideoid;
    /**
     * Neither factory fills this; equals compares eventid and event type through it when a videoid
     * is zero.
     */
    public EventModel eventmodel;
    /**
     * initWithDataDic puts the "is_choice" key into choice, not here, so this field changes only
     * through setIs_choice and getChoice and getIs_choice can return different values.
     */
    private int is_choice;// 精选标示
    public String eventtype;
    public String integral;
    public String cmember_integral;
    public String cmember_eventtype;
    public String cmember_topic;
    public long distance;
    /**
     * Only setType writes this; the JSON "type" key goes to videoType instead.
     */
    public int type;
    /**
     * Set only from outside the factories; equals uses its advid to match items that have no
     * videoid.
     */
    public AdvItemModel advItemModel;
    private int is_top;//置顶开关
    private int gift_count;
    /**
     * Parsed with Gson getAsBoolean; false when the key is missing or null.
     */
    public boolean if_hide;
    private String weibo_msg;
    private int weibo_code;
    private int is_download;

    public int getIs_superfire() {
        return is_superfire;
    }

    public void setIs_superfire(int is_superfire) {
        this.is_superfire = is_superfire;
    }

    /**
     * Written only through setIs_superfire; neither factory reads it from server data.
     */
    private int is_superfire; // 1能上超级萤火 0不能


    /**
     * Read from "report_tagid"; its getter is getReportTagid and there is no setter.
     */
    private String report_tagid;

    private String sign;

    /**
     * The three cover sizes come from the nested "cover_list" object; when cover_list is absent or
     * not an object they stay null, not "".
     */
    private String cover_big_640;// 原图的高宽不大于640
    private String cover_small_360;// 原图的高宽不大于360
    private String cover_original;// 原图

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Both factories fill this from the key "current_time".
     */
    private long currentTime;

    public String getMusictitle() {
        return musictitle;
    }

    public int getMusicopusnum() {
        return musicopusnum;
    }

    public void setMusicopusnum(int musicopusnum) {
        this.musicopusnum = musicopusnum;
    }

    public int getMusicdig() {
        return musicdig;
    }

    public void setMusicdig(int musicdig) {
        this.musicdig = musicdig;
    }

    public int getMusiclevel() {
        return musiclevel;
    }

    public void setMusiclevel(int musiclevel) {
        this.musiclevel = musiclevel;
    }

    /**
     * Only initWithDataDic fills it, from the key "music_is_member".
     */
    private int musicIsMember;//是否为V视频所属音乐

    public int getMusicIsMember() {
        return musicIsMember;
    }

    public void setMusicIsMember(int musicIsMember) {
        this.musicIsMember = musicIsMember;
    }

    public String getMusiccover() {
        return musiccover;
    }

    public void setMusiccover(String musiccover) {
        this.musiccover = musiccover;
    }

    public EventModel getEventmodel() {
        return eventmodel;
    }

    /**
     * Local state that neither factory reads from server data; false for every newly built model
     * until setDrafts changes it.
     */
    private boolean isDrafts = false;// 草稿

    public boolean isDrafts() {
        return isDrafts;
    }

    public void setDrafts(boolean drafts) {
        isDrafts = drafts;
    }

    public void setEventmodel(EventModel eventmodel) {
        this.eventmodel = eventmodel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public boolean isIf_hide() {
        return if_hide;
    }

    public void setIf_hide(boolean if_hide) {
        this.if_hide = if_hide;
    }

    public String getWeibo_msg() {
        return weibo_msg;
    }

    public void setWeibo_msg(String weibo_msg) {
        this.weibo_msg = weibo_msg;
    }

    public int getWeibo_code() {
        return weibo_code;
    }

    public void setWeibo_code(int weibo_code) {
        this.weibo_code = weibo_code;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public String getCmember_eventtype() {
        return cmember_eventtype;
    }

    public String getCmember_integral() {
        return cmember_integral;
    }

    public void setCmember_integral(String cmember_integral) {
        this.cmember_integral = cmember_integral;
    }

    public void setCmember_eventtype(String cmember_eventtype) {
        this.cmember_eventtype = cmember_eventtype;
    }

    public String getCmember_topic() {
        return cmember_topic;
    }

    public void setCmember_topic(String cmember_topic) {
        this.cmember_topic = cmember_topic;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public AdvItemModel getAdvItemModel() {
        return advItemModel;
    }

    public void setAdvItemModel(AdvItemModel advItemModel) {
        this.advItemModel = advItemModel;
    }

    public int getCmember_isfocus() {
        return cmember_isfocus;
    }

    public void setCmember_isfocus(int cmember_isfocus) {
        this.cmember_isfocus = cmember_isfocus;
    }

    public int getComment_config() {
        return comment_config;
    }

    public void setComment_config(int comment_config) {
        this.comment_config = comment_config;
    }

    public String getCmember_mtype() {
        return cmember_mtype;
    }

    public void setCmember_mtype(String cmember_mtype) {
        this.cmember_mtype = cmember_mtype;
    }

    public String getCmember_mtypename() {
        return cmember_mtypename;
    }

    public void setCmember_mtypename(String cmember_mtypename) {
        this.cmember_mtypename = cmember_mtypename;
    }

    public String getTranscodedvideopath() {
        return transcodedvideopath;
    }

    public void setTranscodedvideopath(String transcodedvideopath) {
        this.transcodedvideopath = transcodedvideopath;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMtypename() {
        return mtypename;
    }

    public void setMtypename(String mtypename) {
        this.mtypename = mtypename;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getCmember_cover() {
        return cmember_cover;
    }

    public void setCmember_cover(String cmember_cover) {
        this.cmember_cover = cmember_cover;
    }

    public long getFromvideoid() {
        return fromvideoid;
    }

    public void setFromvideoid(long fromvideoid) {
        this.fromvideoid = fromvideoid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getCmember_linkurl() {
        return cmember_linkurl;
    }

    public void setCmember_linkurl(String cmember_linkurl) {
        this.cmember_linkurl = cmember_linkurl;
    }

    public String getMusiclinkurl() {
        return musiclinkurl;
    }

    public void setMusiclinkurl(String musiclinkurl) {
        this.musiclinkurl = musiclinkurl;
    }

    public String getCmember_nickname() {
        return cmember_nickname;
    }

    public void setCmember_nickname(String cmember_nickname) {
        this.cmember_nickname = cmember_nickname;
    }

    public String getCmember_avatar() {
        return cmember_avatar;
    }

    public void setCmember_avatar(String cmember_avatar) {
        this.cmember_avatar = cmember_avatar;
    }

    public long getCmember_createtime() {
        return cmember_createtime;
    }

    public void setCmember_createtime(long cmember_createtime) {
        this.cmember_createtime = cmember_createtime;
    }

    public long getParentid() {
        return parentid;
    }

    public void setParentid(long parentid) {
        this.parentid = parentid;
    }

    public long getCmemberid() {
        return cmemberid;
    }

    public void setCmemberid(long cmemberid) {
        this.cmemberid = cmemberid;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getVideoid() {
        return videoid;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public long getVoiceid() {
        return voiceid;
    }

    public void setVoiceid(long voiceid) {
        this.voiceid = voiceid;
    }

    public long getHits() {
        return hits;
    }

    public void setHits(long hits) {
        this.hits = hits;
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public long getCreateip() {
        return createip;
    }

    public void setCreateip(long createip) {
        this.createip = createip;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIspraise(int ispraise) {
        this.ispraise = ispraise;
    }

    public int getIspraise() {
        return ispraise;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public int getIsgift() {
        return isgift;
    }

    public void setIsgift(int isgift) {
        this.isgift = isgift;
    }

    public int getIsdispraise() {
        return isdispraise;
    }

    public void setIsdispraise(int isdispraise) {
        this.isdispraise = isdispraise;
    }

    public int getDispraisecount() {
        return dispraisecount;
    }

    public void setDispraisecount(int dispraisecount) {
        this.dispraisecount = dispraisecount;
    }

    /**
     * Returns null only for a null argument; otherwise it returns a model, possibly only partly
     * filled. Each top-level key gets the same test: a missing key or JSON null gives the default
     * ("" for text, 0 for numbers, false for if_hide), and any other value goes through a Gson
     * getAs method. Keys are read in a fixed order, which matters because the first failing value
     * stops every later read. Example: {"videoid":7,"title":null} gives videoid 7, title "" and
     * hits 0.
     */
    public static VideoModel initWithDataDic(JsonObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        VideoModel mVideoModel = new VideoModel();
        // Any exception in this block jumps to the catch. That includes getAsInt on a value that
        // is not numeric, or a live link that is not JSON object text. Fields read after that point
        // keep their defaults, and the partly filled model is still returned.
        try {
            // Read first, so a videoid that getAsLong cannot convert leaves every field of the
            // returned model at its default.
            mVideoModel.videoid = ((jsonObj.get("videoid") == null || jsonObj.get("videoid").isJsonNull()) ? 0l : jsonObj.get("videoid").getAsLong());
            mVideoModel.distance = ((jsonObj.get("distance") == null || jsonObj.get("distance").isJsonNull()) ? 0l : jsonObj.get("distance").getAsLong());
            mVideoModel.scid = ((jsonObj.get("scid") == null || jsonObj.get("scid").isJsonNull()) ? "" : jsonObj.get("scid").getAsString());
            // context is private; this factory and setContext are its only writers.
            mVideoModel.context = ((jsonObj.get("context") == null || jsonObj.get("context").isJsonNull()) ? "" : jsonObj.get("context").getAsString());
            mVideoModel.title = ((jsonObj.get("title") == null || jsonObj.get("title").isJsonNull()) ? "" : jsonObj.get("title").getAsString());
            mVideoModel.memberid = ((jsonObj.get("memberid") == null || jsonObj.get("memberid").isJsonNull()) ? 0l : jsonObj.get("memberid").getAsLong());
            mVideoModel.cover = ((jsonObj.get("cover") == null || jsonObj.get("cover").isJsonNull()) ? "" : jsonObj.get("cover").getAsString());
            mVideoModel.linkurl = ((jsonObj.get("linkurl") == null || jsonObj.get("linkurl").isJsonNull()) ? "" : jsonObj.get("linkurl").getAsString());
            mVideoModel.voiceid = ((jsonObj.get("voiceid") == null || jsonObj.get("voiceid").isJsonNull()) ? 0l : jsonObj.get("voiceid").getAsLong());
            mVideoModel.hits = ((jsonObj.get("hits") == null || jsonObj.get("hits").isJsonNull()) ? 0l : jsonObj.get("hits").getAsLong());
            mVideoModel.commentcount = ((jsonObj.get("topiccount") == null || jsonObj.get("topiccount").isJsonNull()) ? 0 : jsonObj.get("topiccount").getAsInt());
            mVideoModel.praisecount = ((jsonObj.get("praisecount") == null || jsonObj.get("praisecount").isJsonNull()) ? 0 : jsonObj.get("praisecount").getAsInt());
            mVideoModel.status = ((jsonObj.get("status") == null || jsonObj.get("status").isJsonNull()) ? 0 : jsonObj.get("status").getAsInt());
            mVideoModel.updatetime = ((jsonObj.get("updatetime") == null || jsonObj.get("updatetime").isJsonNull()) ? 0l : jsonObj.get("updatetime").getAsLong());
            // Taken as a long with no unit conversion.
            mVideoModel.duration = ((jsonObj.get("duration") == null || jsonObj.get("duration").isJsonNull()) ? 0l : jsonObj.get("duration").getAsLong());

            mVideoModel.createip = ((jsonObj.get("createip") == null || jsonObj.get("createip").isJsonNull()) ? 0l : jsonObj.get("createip").getAsLong());
            mVideoModel.createtime = ((jsonObj.get("createtime") == null || jsonObj.get("createtime").isJsonNull()) ? 0l : jsonObj.get("createtime").getAsLong());
            mVideoModel.nickname = ((jsonObj.get("nickname") == null || jsonObj.get("nickname").isJsonNull()) ? "" : jsonObj.get("nickname").getAsString());
            mVideoModel.avatar = ((jsonObj.get("avatar") == null || jsonObj.get("avatar").isJsonNull()) ? "" : jsonObj.get("avatar").getAsString());
            mVideoModel.ispraise = ((jsonObj.get("ispraise") == null || jsonObj.get("ispraise").isJsonNull()) ? 0 : jsonObj.get("ispraise").getAsInt());
            mVideoModel.isfocus = ((jsonObj.get("isfocus") == null || jsonObj.get("isfocus").isJsonNull()) ? 0 : jsonObj.get("isfocus").getAsInt());
            mVideoModel.isdispraise = ((jsonObj.get("isdispraise") == null || jsonObj.get("isdispraise").isJsonNull()) ? 0 : jsonObj.get("isdispraise").getAsInt());
            mVideoModel.dispraisecount = ((jsonObj.get("dispraisecount") == null || jsonObj.get("dispraisecount").isJsonNull()) ? 0 : jsonObj.get("dispraisecount").getAsInt());

            mVideoModel.isfocus = ((jsonObj.get("isfocus") == null || jsonObj.get("isfocus").isJsonNull()) ? 0 : jsonObj.get("isfocus").getAsInt());

            mVideoModel.musictitle = ((jsonObj.get("musictitle") == null || jsonObj.get("musictitle").isJsonNull()) ? "" : jsonObj.get("musictitle").getAsString());
            // The JSON key is "music_cover" while the field is musiccover.
            mVideoModel.musiccover = ((jsonObj.get("music_cover") == null || jsonObj.get("music_cover").isJsonNull()) ? "" : jsonObj.get("music_cover").getAsString());
            mVideoModel.musicopusnum = (jsonObj.get("musicopusnum") == null || jsonObj.get("musicopusnum").isJsonNull()) ? 0 : jsonObj.get("musicopusnum").getAsInt();
            mVideoModel.musicdig = (jsonObj.get("musicdig") == null || jsonObj.get("musicdig").isJsonNull()) ? 0 : jsonObj.get("musicdig").getAsInt();
            mVideoModel.musiclevel = (jsonObj.get("musiclevel") == null || jsonObj.get("musiclevel").isJsonNull()) ? 0 : jsonObj.get("musiclevel").getAsInt();
            mVideoModel.desc = ((jsonObj.get("desc") == null || jsonObj.get("desc").isJsonNull()) ? "" : jsonObj.get("desc").getAsString());
            mVideoModel.short_desc = ((jsonObj.get("short_desc") == null || jsonObj.get("short_desc").isJsonNull()) ? "" : jsonObj.get("short_desc").getAsString());
            mVideoModel.mtype = ((jsonObj.get("mtype") == null || jsonObj.get("mtype").isJsonNull()) ? "" : jsonObj.get("mtype").getAsString());
            mVideoModel.mtypename = ((jsonObj.get("mtypename") == null || jsonObj.get("mtypename").isJsonNull()) ? "" : jsonObj.get("mtypename").getAsString());
            // Stored raw; the suffix is added only in getPlay_linkurl. A missing key stores "", so
            // that getter then returns ".mp4" alone.
            mVideoModel.play_linkurl = ((jsonObj.get("play_linkurl") == null || jsonObj.get("play_linkurl").isJsonNull()) ? "" : jsonObj.get("play_linkurl").getAsString());
            // Lands in choice, the field getChoice reads; is_choice and its setter stay untouched
            // here.
            mVideoModel.choice = ((jsonObj.get("is_choice") == null || jsonObj.get("is_choice").isJsonNull()) ? 0 : jsonObj.get("is_choice").getAsInt());
            mVideoModel.isKnow = (jsonObj.get("is_know") == null || jsonObj.get("is_know").isJsonNull()) ? 0 : jsonObj.get("is_know").getAsInt();
            mVideoModel.isInterest = (jsonObj.get("is_interest") == null || jsonObj.get("is_interest").isJsonNull()) ? 0 : jsonObj.get("is_interest").getAsInt();
            mVideoModel.is_eg = (jsonObj.get("is_eg") == null || jsonObj.get("is_eg").isJsonNull()) ? 0 : jsonObj.get("is_eg").getAsInt();
            // The "type" key goes to videoType, which getVideoType returns.
            mVideoModel.videoType = ((jsonObj.get("type") == null || jsonObj.get("type").isJsonNull()) ? 0 : jsonObj.get("type").getAsInt());
            mVideoModel.comment_config = ((jsonObj.get("comment_config") == null || jsonObj.get("comment_config").isJsonNull()) ? 0 : jsonObj.get("comment_config").getAsInt());
            mVideoModel.eventtype = ((jsonObj.get("eventtype") == null || jsonObj.get("eventtype").isJsonNull()) ? "" : jsonObj.get("eventtype").getAsString());
            mVideoModel.topic = ((jsonObj.get("topic") == null || jsonObj.get("topic").isJsonNull()) ? "" : jsonObj.get("topic").getAsString());

            // integral and cmember_integral are read here for every item, so they do not depend on
            // isCombine; the combine block reads the same keys and stores the same values.
            mVideoModel.integral = ((jsonObj.get("integral") == null || jsonObj.get("integral").isJsonNull()) ? "" : jsonObj.get("integral").getAsString());
            mVideoModel.cmember_integral = ((jsonObj.get("cmember_integral") == null || jsonObj.get("cmember_integral").isJsonNull()) ? "" : jsonObj.get("cmember_integral").getAsString());
            mVideoModel.sign = ((jsonObj.get("sign") == null || jsonObj.get("sign").isJsonNull()) ? "" : jsonObj.get("sign").getAsString());
            // Kept as the server string; no date or number parsing happens here.
            mVideoModel.expirationTime = ((jsonObj.get("expiration_time") == null || jsonObj.get("expiration_time").isJsonNull()) ? "" : jsonObj.get("expiration_time").getAsString());

            // The JSON width and height go to mediaWidth and mediaHeight, not to the width and
            // height fields. A missing key leaves 0, and getMediaWidth and getMediaHeight then
            // return width and height instead.
            mVideoModel.mediaWidth = ((jsonObj.get("width") == null || jsonObj.get("width").isJsonNull()) ? 0f : jsonObj.get("width").getAsFloat());
            mVideoModel.mediaHeight = ((jsonObj.get("height") == null || jsonObj.get("height").isJsonNull()) ? 0f : jsonObj.get("height").getAsFloat());

            mVideoModel.currentTime = (jsonObj.get("current_time") == null || jsonObj.get("current_time").isJsonNull()) ? 0l : jsonObj.get("current_time").getAsLong();

            mVideoModel.extCover = (jsonObj.get("ext_cover") == null || jsonObj.get("ext_cover").isJsonNull()) ? "" : jsonObj.get("ext_cover").getAsString();

            // The JSON key is "is_voice_member"; the field is named isVocieMember.
            mVideoModel.isVocieMember = (jsonObj.get("is_voice_member") == null || jsonObj.get("is_voice_member").isJsonNull()) ? 0 : jsonObj.get("is_voice_member").getAsInt();

            mVideoModel.musicIsMember = (jsonObj.get("music_is_member") == null || jsonObj.get("music_is_member").isJsonNull()) ? 0 : jsonObj.get("music_is_member").getAsInt();

            mVideoModel.report_tagid = (jsonObj.get("report_tagid") == null || jsonObj.get("report_tagid").isJsonNull()) ? "" : jsonObj.get("report_tagid").getAsString();

            // rank uses getAsInt and money uses getAsFloat; both are 0 when the key is absent.
            mVideoModel.rank = (jsonObj.get("rank") == null || jsonObj.get("rank").isJsonNull()) ? 0 : jsonObj.get("rank").getAsInt();

            mVideoModel.money = (jsonObj.get("money") == null || jsonObj.get("money").isJsonNull()) ? 0f : jsonObj.get("money").getAsFloat();

            // Only the exact value 1 opens the combine block below; 0, 2 or a missing key skip it.
            mVideoModel.isCombine = (jsonObj.get("is_combine") == null || jsonObj.get("is_combine").isJsonNull()) ? 0 : jsonObj.get("is_combine").getAsInt();

            // Inside this block missing keys give "" or 0. When isCombine is not 1, parentid,
            // cmemberid, musiclinkurl and the cmember text fields keep Java defaults, so those
            // strings stay null rather than "". Example: is_combine 0 with cmember_nickname "x"
            // leaves cmember_nickname null.
            if (mVideoModel.isCombine == 1) {//合拍数据
                mVideoModel.parentid = (jsonObj.get("parentid") == null || jsonObj.get("parentid").isJsonNull()) ? 0L : jsonObj.get("parentid").getAsLong();
                mVideoModel.cmemberid = (jsonObj.get("cmemberid") == null || jsonObj.get("cmemberid").isJsonNull()) ? 0L : jsonObj.get("cmemberid").getAsLong();
                mVideoModel.cmember_createtime = (jsonObj.get("cmember_createtime") == null || jsonObj.get("cmember_createtime").isJsonNull()) ? 0L : jsonObj.get("cmember_createtime").getAsLong();
                mVideoModel.cmember_nickname = (jsonObj.get("cmember_nickname") == null || jsonObj.get("cmember_nickname").isJsonNull()) ? "" : jsonObj.get("cmember_nickname").getAsString();
                mVideoModel.cmember_avatar = (jsonObj.get("cmember_avatar") == null || jsonObj.get("cmember_avatar").isJsonNull()) ? "" : jsonObj.get("cmember_avatar").getAsString();
                mVideoModel.musiclinkurl = (jsonObj.get("musiclinkurl") == null || jsonObj.get("musiclinkurl").isJsonNull()) ? "" : jsonObj.get("musiclinkurl").getAsString();
                mVideoModel.cmember_linkurl = (jsonObj.get("cmember_linkurl") == null || jsonObj.get("cmember_linkurl").isJsonNull()) ? "" : jsonObj.get("cmember_linkurl").getAsString();
                mVideoModel.cmember_cover = (jsonObj.get("cmember_cover") == null || jsonObj.get("cmember_cover").isJsonNull()) ? "" : jsonObj.get("cmember_cover").getAsString();
                mVideoModel.cmember_mtype = (jsonObj.get("cmember_mtype") == null || jsonObj.get("cmember_mtype").isJsonNull()) ? "" : jsonObj.get("cmember_mtype").getAsString();
                mVideoModel.cmember_mtypename = (jsonObj.get("cmember_mtypename") == null || jsonObj.get("cmember_mtypename").isJsonNull()) ? "" : jsonObj.get("cmember_mtypename").getAsString();
                mVideoModel.cmember_isfocus = (jsonObj.get("cmember_isfocus") == null || jsonObj.get("cmember_isfocus").isJsonNull()) ? 0 : jsonObj.get("cmember_isfocus").getAsInt();
                mVideoModel.cmember_eventtype = (jsonObj.get("cmember_eventtype") == null || jsonObj.get("cmember_eventtype").isJsonNull()) ? "" : jsonObj.get("cmember_eventtype").getAsString();
                mVideoModel.cmember_topic = (jsonObj.get("cmember_topic") == null || jsonObj.get("cmember_topic").isJsonNull()) ? "" : jsonObj.get("cmember_topic").getAsString();
                mVideoModel.integral = (jsonObj.get("integral") == null || jsonObj.get("integral").isJsonNull()) ? "" : jsonObj.get("integral").getAsString();
                mVideoModel.cmember_integral = (jsonObj.get("cmember_integral") == null || jsonObj.get("cmember_integral").isJsonNull()) ? "" : jsonObj.get("cmember_integral").getAsString();
            }

            // is_top comes from JSON here; the separate if_top field is never read from server
            // data.
            mVideoModel.is_top = (jsonObj.get("is_top") == null || jsonObj.get("is_top").isJsonNull()) ? 0 : jsonObj.get("is_top").getAsInt();
            mVideoModel.gift_count = (jsonObj.get("gift_count") == null || jsonObj.get("gift_count").isJsonNull()) ? 0 : jsonObj.get("gift_count").getAsInt();

            mVideoModel.isgift = (jsonObj.get("isgift") == null || jsonObj.get("isgift").isJsonNull()) ? 0 : jsonObj.get("isgift").getAsInt();

            // A JSON true gives true; a missing or null key gives false.
            mVideoModel.if_hide = jsonObj.get("if_hide") == null || jsonObj.get("if_hide").isJsonNull() ? false : jsonObj.get("if_hide").getAsBoolean();
            mVideoModel.weibo_code = (jsonObj.get("weibo_code") == null || jsonObj.get("weibo_code").isJsonNull()) ? 0 : jsonObj.get("weibo_code").getAsInt();

            mVideoModel.weibo_msg = (jsonObj.get("weibo_msg") == null || jsonObj.get("weibo_msg").isJsonNull()) ? "" : jsonObj.get("weibo_msg").getAsString();

            mVideoModel.is_download = (jsonObj.get("is_download") == null || jsonObj.get("is_download").isJsonNull()) ? 0 : jsonObj.get("is_download").getAsInt();
            // Only this factory and setTalenttype write talenttype.
            mVideoModel.talenttype = (jsonObj.get("talenttype") == null || jsonObj.get("talenttype").isJsonNull()) ? 0 : jsonObj.get("talenttype").getAsInt();

            // mark_info may be any element. DeviceUtil.toJsonObject converts it, and a null result
            // skips the mark fields, leaving them null.
            JsonElement mark_info = jsonObj.get("mark_info");
            if (mark_info != null) {
                JsonObject mark_infoDic = DeviceUtil.toJsonObject(mark_info);
                if (mark_infoDic != null) {
                    // markTitle, markLink and the two title colours become "" for missing keys
                    // only when mark_info converted to an object.
                    mVideoModel.markTitle = (mark_infoDic.get("title") == null || mark_infoDic.get("title").isJsonNull()) ? "" : mark_infoDic.get("title").getAsString();
                    mVideoModel.markLink = (mark_infoDic.get("link") == null || mark_infoDic.get("link").isJsonNull()) ? "" : mark_infoDic.get("link").getAsString();
                    mVideoModel.markTitleColorStart = (mark_infoDic.get("titlecolor") == null || mark_infoDic.get("titlecolor").isJsonNull()) ? "" : mark_infoDic.get("titlecolor").getAsString();
                    mVideoModel.markTitleColorEnd = (mark_infoDic.get("titlecolor2") == null || mark_infoDic.get("titlecolor2").isJsonNull()) ? "" : mark_infoDic.get("titlecolor2").getAsString();
                    // An empty or plain-text mark link leaves markLinkT and markLinkD unset, and
                    // parsing goes on. optString gives "" for a missing "t" or "d".
                    try {
                        // markLink itself holds JSON text, and its "t" and "d" members become
                        // markLinkT and markLinkD. Example: a link of {"t":"1","d":"42"} gives
                        // markLinkT "1" and markLinkD "42".
                        JSONObject jsonObject = new org.json.JSONObject(mVideoModel.markLink);
                        if (jsonObject != null) {
                            mVideoModel.markLinkT = jsonObject.optString("t");
                            mVideoModel.markLinkD = jsonObject.optString("d");
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Read as a plain string; when it holds JSON text the block below splits out "t" and
            // "d" the same way as the mark link.
            mVideoModel.liveLink = (jsonObj.get("live_link") == null || jsonObj.get("live_link").isJsonNull()) ? "" : jsonObj.get("live_link").getAsString();

            // The live link is parsed only when non-empty, so an empty live_link does not end
            // parsing.
            if (!TextUtils.isEmpty(mVideoModel.liveLink)) {
                // This parse has no local catch, unlike the mark and teach links. A JSONException
                // here goes to the outer catch, so teach_info, cover_list and actor_list are then
                // skipped.
                JSONObject jsonObject = new org.json.JSONObject(mVideoModel.liveLink);
                if (jsonObject != null) {
                    mVideoModel.liveLinkT = jsonObject.optString("t");
                    mVideoModel.liveLinkD = jsonObject.optString("d");
                }
            }

            // Same pattern as mark_info: skipped when the key is missing or when
            // DeviceUtil.toJsonObject gives null.
            JsonElement teach_info = jsonObj.get("teach_info");
            if (teach_info != null) {
                JsonObject teach_infoDic = DeviceUtil.toJsonObject(teach_info);
                if (teach_infoDic != null) {
                    // Keys are read exactly as spelled, including "teach_descption".
                    mVideoModel.teachTitle = (teach_infoDic.get("teach_title") == null || teach_infoDic.get("teach_title").isJsonNull()) ? "" : teach_infoDic.get("teach_title").getAsString();
                    mVideoModel.teachLink = (teach_infoDic.get("link") == null || teach_infoDic.get("link").isJsonNull()) ? "" : teach_infoDic.get("link").getAsString();
                    mVideoModel.teachDesc = (teach_infoDic.get("teach_descption") == null || teach_infoDic.get("teach_descption").isJsonNull()) ? "" : teach_infoDic.get("teach_descption").getAsString();
                    // The default "0" matches the field initializer, so a missing teach_type and a
                    // missing teach_info both leave teachType at "0".
                    mVideoModel.teachType = (teach_infoDic.get("teach_type") == null || teach_infoDic.get("teach_type").isJsonNull()) ? "0" : teach_infoDic.get("teach_type").getAsString();

                    // Same rule as the mark link: an empty or non-JSON teach link leaves
                    // teachLinkT and teachLinkD unset, and parsing goes on.
                    try {
                        JSONObject jsonObject = new org.json.JSONObject(mVideoModel.teachLink);
                        if (jsonObject != null) {
                            mVideoModel.teachLinkT = jsonObject.optString("t");
                            mVideoModel.teachLinkD = jsonObject.optString("d");
                        }
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Inside cover_list, "s", "b" and "original" fill the small, big and original covers,
            // each "" when its key is missing.
            JsonElement cover_listInfo = jsonObj.get("cover_list");
            if (cover_listInfo != null) {
                JsonObject cover_listInfoDict = DeviceUtil.toJsonObject(cover_listInfo);
                if (cover_listInfoDict != null) {
                    mVideoModel.cover_small_360 = (cover_listInfoDict.get("s") == null || cover_listInfoDict.get("s").isJsonNull()) ? "" : cover_listInfoDict.get("s").getAsString();
                    mVideoModel.cover_big_640 = (cover_listInfoDict.get("b") == null || cover_listInfoDict.get("b").isJsonNull()) ? "" : cover_listInfoDict.get("b").getAsString();
                    mVideoModel.cover_original = (cover_listInfoDict.get("original") == null || cover_listInfoDict.get("original").isJsonNull()) ? "" : cover_listInfoDict.get("original").getAsString();
                }
            }


            // This must stay the last step. The two early returns below end the method, so any
            // field read added after this point would be skipped for items with no actor_list or
            // an empty one.
            JsonElement actor_list = jsonObj.getAsJsonObject().get("actor_list");
            if (actor_list == null) {
                return mVideoModel;
            }
            // DeviceUtil.toJsonArray converts the element; a null result or a size of zero returns
            // the model without an actor list.
            JsonArray actorArray = DeviceUtil.toJsonArray(actor_list);

            if (actorArray == null || actorArray.size() == 0) {
                return mVideoModel;
            }

            List<String> tempList = new ArrayList<>();
            for (int i = 0; i < actorArray.size(); i++) {
                // Each element is read with getAsString. An element it cannot convert throws into
                // the outer catch, so actorList stays null while all earlier fields are kept.
                String onebBean = actorArray.get(i).getAsString();
                // Entries that StringUtil.isEmpty reports as empty are dropped, so the list can be
                // shorter than the array.
                if (!StringUtil.isEmpty(onebBean)) {
                    tempList.add(onebBean);
                }
            }

            // Set only when at least one entry is kept, so a model from this factory has a null
            // actor list, never an empty one.
            if (tempList.size() > 0) {
                mVideoModel.setActorList(tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVideoModel;
    }

    /**
     * Filled from "duration" only by initWithDataDic.
     */
    private long duration;//毫秒
    private int talenttype;
    public String extCover;//扩展封面
    /**
     * Filled from "rank" only by initWithDataDic.
     */
    private int rank;
    /**
     * The mark fields come from the nested mark_info object, and markLinkT and markLinkD are split
     * out of markLink's JSON text. They have getters but no setters, so only initWithDataDic
     * changes them.
     */
    private String markTitle;
    private String markLink;
    private String markTitleColorStart;
    private String markTitleColorEnd;
    private String markLinkT;
    private String markLinkD;

    /**
     * Built the same way as the mark fields, with teachLinkT and teachLinkD split out of
     * teachLink's JSON text. Title, description, type and the split link parts have getters but no
     * setters.
     */
    private String teachTitle;
    private String teachLink;
    private String teachDesc;
    private String teachLinkT;
    private String teachLinkD;

    /**
     * Returned by getItemType. 1001 is the value for every new model, including those from both
     * factories, since neither changes it.
     */
    private int itemType = 1001;
    /**
     * liveLink and its "t" and "d" parts come from initWithDataDic but, unlike the mark and teach
     * fields, they also have setters.
     */
    private String liveLink;
    private String liveLinkT;
    private String liveLinkD;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Neither factory sets projectId; only setProjectId writes it.
     */
    private String projectId;

    public int getIf_top() {
        return if_top;
    }

    public void setIf_top(int if_top) {
        this.if_top = if_top;
    }

    /**
     * if_top is separate from is_top and is written only through setIf_top.
     */
    private int if_top; //1置顶 0取消置顶

    public int getIs_me() {
        return is_me;
    }

    public void setIs_me(int is_me) {
        this.is_me = is_me;
    }

    /**
     * Written only through setIs_me; neither factory reads it.
     */
    private int is_me;

    public String getLiveLink() {
        return liveLink;
    }

    public void setLiveLink(String liveLink) {
        this.liveLink = liveLink;
    }

    public String getLiveLinkT() {
        return liveLinkT;
    }

    public void setLiveLinkT(String liveLinkT) {
        this.liveLinkT = liveLinkT;
    }

    public String getLiveLinkD() {
        return liveLinkD;
    }

    public void setLiveLinkD(String liveLinkD) {
        this.liveLinkD = liveLinkD;
    }

    public int getTalenttype() {
        return talenttype;
    }

    public void setTalenttype(int talenttype) {
        this.talenttype = talenttype;
    }

    /**
     * Written only through setVideosign; neither factory reads it.
     */
    private String videosign;// 1特效 2风保护 3动作 4换脸 5实时特效

    public String getVideosign() {
        return videosign;
    }

    public void setVideosign(String videosign) {
        this.videosign = videosign;
    }

    /**
     * Appends ".mp4" to the stored value on every call. A model from initWithDataDic with no
     * play_linkurl key returns ".mp4". A model whose field was never set returns "null.mp4",
     * because Java string concatenation turns null into "null".
     */
    public String getPlay_linkurl() {
        return play_linkurl + ".mp4";
    }

    public void setPlay_linkurl(String play_linkurl) {
        this.play_linkurl = play_linkurl;
    }

    private int invitednum;//邀请人数

    public int getInvitednum() {
        return invitednum;
    }

    public void setInvitednum(int invitednum) {
        this.invitednum = invitednum;
    }

    /**
     * Filled from "context" by initWithDataDic, "" when missing; initWithResultSet leaves it null.
     */
    private String context;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Written only through setDatatype; neither factory reads it.
     */
    private int datatype;//邀请否  1-是  0-否

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    /**
     * Written only through setTopicId; it is separate from the text field topic.
     */
    private int topicId;//话题id

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Written only through setIsPublish; comment_config is the field the JSON factory fills.
     */
    private int isPublish;//可否发布评论

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public String getReportTagid() {
        return report_tagid;
    }

    public String getMarkLinkD() {
        return markLinkD;
    }

    public String getMarkLinkT() {
        return markLinkT;
    }

    public String getMarkTitleColorEnd() {
        return markTitleColorEnd;
    }

    public String getMarkTitleColorStart() {
        return markTitleColorStart;
    }

    public String getMarkTitle() {
        return markTitle;
    }

    /**
     * Filled from the "is_choice" key by initWithDataDic; with no setter, that factory is its only
     * writer.
     */
    private int choice;// 精选标示

    public int getChoice() {
        return choice;
    }

    public int getIs_choice() {
        return is_choice;
    }

    public void setIs_choice(int is_choice) {
        this.is_choice = is_choice;
    }

    public String getExtCover() {
        return extCover;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * The raw "expiration_time" string from initWithDataDic, "" when missing.
     */
    private String expirationTime;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * width and height are written only by their setters; the factories fill mediaWidth and
     * mediaHeight instead.
     */
    private float height;

    /**
     * Prefers mediaHeight and returns height only when mediaHeight is exactly 0. Example:
     * mediaHeight 0 and height 960 gives 960, while mediaHeight 1280 gives 1280 whatever height
     * holds.
     */
    public float getMediaHeight() {
        if (mediaHeight == 0) {
            return height;
        } else {
            return mediaHeight;
        }
    }

    public void setMediaHeight(float mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    /**
     * Same rule for width: mediaWidth 0 with width 540 gives 540, and mediaWidth 720 gives 720.
     */
    public float getMediaWidth() {
        if (mediaWidth == 0) {
            return width;
        } else {
            return mediaWidth;
        }
    }

    public void setMediaWidth(float mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    private float width;
    /**
     * mediaWidth and mediaHeight come from the JSON "width" and "height" keys, 0 when missing.
     */
    private float mediaWidth;
    private float mediaHeight;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Null unless initWithDataDic kept at least one actor entry or setActorList was called.
     */
    private List<String> actorList;

    public List<String> getActorList() {
        return actorList;
    }

    public void setActorList(List<String> actorList) {
        this.actorList = actorList;
    }

    /**
     * Two models with non-zero videoids are equal exactly when the ids match. If either id is zero
     * and both have an eventmodel, eventid and event type decide. Otherwise, if both have an
     * advItemModel and this advid is not empty, the advid strings decide. Every other case goes to
     * ListBaseModel's equals. Example: ids 0 and 0 with eventmodels both of eventid 3 and type 1
     * gives true.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof VideoModel)) {
            return false;
        }
        VideoModel videoModel = (VideoModel) o;
        // A zero videoid on either object chooses the event or ad branch, so the result does not
        // depend on which object is the argument.
        if (videoid == 0 || videoModel.videoid == 0) {
            // Both eventmodels must be present; with only one present, the ad branch is tried
            // next.
            if (videoModel.eventmodel != null && eventmodel != null) {
                return eventmodel.eventid == videoModel.eventmodel.eventid && eventmodel.type == videoModel.eventmodel.type;
            } else if (videoModel.advItemModel != null && advItemModel != null) {
                String advId = videoModel.advItemModel.advid;
                // When this object's advid is null or empty, the ad comparison is skipped and
                // super.equals decides.
                if (!TextUtils.isEmpty(advItemModel.advid)) {
                    return advItemModel.advid.equals(advId);
                }
            }
            // Reached when a videoid is zero and neither the event test nor the ad test gave an
            // answer.
            return super.equals(o);
        } else {
            // When both ids are non-zero they decide equality on their own; no other field is compared.
            return videoid == videoModel.videoid;
        }
    }

    /**
     * Builds a model from a map of strings and returns null only for a null map; the declared type
     * is SXBaseModel, the object a VideoModel. Text values are copied as they are, so an absent
     * key leaves null rather than "". Numbers go through ConvertUtils.toLong or toInt. Only basic,
     * count, music, integral and flag fields are covered; combine ids, cover sizes, mark, teach,
     * live and actor data keep their defaults. Unlike initWithDataDic there is no try block here.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> resultDic) {
        if (resultDic == null) {
            return null;
        }
        VideoModel mVideoModel = new VideoModel();
        mVideoModel.videoid = ConvertUtils.toLong(resultDic.get("videoid"));
        mVideoModel.distance = ConvertUtils.toLong(resultDic.get("distance"));
        mVideoModel.scid = resultDic.get("scid");
        mVideoModel.title = resultDic.get("title");
        mVideoModel.memberid = ConvertUtils.toLong(resultDic.get("memberid"));
        mVideoModel.cover = resultDic.get("cover");
        mVideoModel.linkurl = resultDic.get("linkurl");
        mVideoModel.voiceid = ConvertUtils.toLong(resultDic.get("voiceid"));
        mVideoModel.hits = ConvertUtils.toLong(resultDic.get("hits"));
        mVideoModel.commentcount = ConvertUtils.toInt(resultDic.get("topiccount"));
        mVideoModel.praisecount = ConvertUtils.toInt(resultDic.get("praisecount"));
        mVideoModel.status = ConvertUtils.toInt(resultDic.get("status"));
        mVideoModel.updatetime = ConvertUtils.toLong(resultDic.get("updatetime"));
        mVideoModel.createip = ConvertUtils.toLong(resultDic.get("createip"));
        mVideoModel.createtime = ConvertUtils.toLong(resultDic.get("createtime"));
        mVideoModel.nickname = resultDic.get("nickname");
        mVideoModel.avatar = resultDic.get("avatar");
        mVideoModel.ispraise = ConvertUtils.toInt(resultDic.get("ispraise"));
        mVideoModel.isfocus = ConvertUtils.toInt(resultDic.get("isfocus"));
        mVideoModel.isdispraise = ConvertUtils.toInt(resultDic.get("isdispraise"));
        mVideoModel.dispraisecount = ConvertUtils.toInt(resultDic.get("dispraisecount"));
        // musictitle alone goes through ConvertUtils.toStr; the other text fields take the map
        // value directly.
        mVideoModel.musictitle = ConvertUtils.toStr(resultDic.get("musictitle"));
        mVideoModel.musicopusnum = ConvertUtils.toInt(resultDic.get("musicopusnum"));
        mVideoModel.musicdig = ConvertUtils.toInt(resultDic.get("musicdig"));
        mVideoModel.musiclevel = ConvertUtils.toInt(resultDic.get("musiclevel"));
        mVideoModel.integral = resultDic.get("integral");
        mVideoModel.cmember_integral = resultDic.get("cmember_integral");
        mVideoModel.is_top = ConvertUtils.toInt(resultDic.get("is_top"));
        mVideoModel.weibo_msg = resultDic.get("weibo_msg");
        mVideoModel.weibo_code = ConvertUtils.toInt(resultDic.get("weibo_code"));
        mVideoModel.isgift = ConvertUtils.toInt(resultDic.get("isgift"));
        mVideoModel.is_download = ConvertUtils.toInt(resultDic.get("is_download"));
        mVideoModel.currentTime = ConvertUtils.toLong(resultDic.get("current_time"));
        return mVideoModel;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getCover_small_360() {
        return cover_small_360;
    }

    public void setCover_small_360(String cover_small_360) {
        this.cover_small_360 = cover_small_360;
    }

    public String getCover_big_640() {
        return cover_big_640;
    }

    public void setCover_big_640(String cover_big_640) {
        this.cover_big_640 = cover_big_640;
    }

    public String getCover_original() {
        return cover_original;
    }

    public void setCover_original(String cover_original) {
        this.cover_original = cover_original;
    }

    public String getTeachTitle() {
        return teachTitle;
    }

    public String getTeachDesc() {
        return teachDesc;
    }

    public String getTeachType() {
        return teachType;
    }

    private String teachType = "0";//视频的教育类型

    public String getTeachLinkT() {
        return teachLinkT;
    }

    public String getTeachLinkD() {
        return teachLinkD;
    }

    public int getIsKnow() {
        return isKnow;
    }

    public void setIsKnow(int isKnow) {
        this.isKnow = isKnow;
    }

    /**
     * Filled from "is_know" by initWithDataDic.
     */
    private int isKnow;//是不是言官

    public int getIsInterest() {
        return isInterest;
    }

    public void setIsInterest(int isInterest) {
        this.isInterest = isInterest;
    }

    /**
     * Filled from "is_interest" by initWithDataDic.
     */
    private int isInterest;//是不是兴趣

    public int getIsVocieMember() {
        return isVocieMember;
    }

    public void setIsVocieMember(int isVocieMember) {
        this.isVocieMember = isVocieMember;
    }

    /**
     * Filled from "is_voice_member" by initWithDataDic.
     */
    private int isVocieMember;//是不是vocie会员

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getIs_eg() {
        return is_eg;
    }

    public void setIs_eg(int is_eg) {
        this.is_eg = is_eg;
    }

    /**
     * Filled from "money" with getAsFloat by initWithDataDic, 0 when missing.
     */
    private float money;// 奖励金额

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Filled from "is_eg" by initWithDataDic.
     */
    private int is_eg;

    /**
     * Only the value 1 makes initWithDataDic read the parent and cmember fields. The field is
     * public, so it can be written directly as well as through setIsCombine.
     */
    public int isCombine;// 是否是合拍视频  1是  0不是

    public int getIsCombine() {
        return isCombine;
    }

    public void setIsCombine(int isCombine) {
        this.isCombine = isCombine;
    }
}
