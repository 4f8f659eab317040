/*
 * Holds one video entry with its author, music, topic and counter fields, filled from a Gson
 * JsonObject by initWithDataDic. Most fields, including the ids and counters such as hits,
 * topiccount and praisecount, are kept as strings; only type and compare_count are ints. A missing
 * or JSON-null key becomes "" for a string field and 0 for an int field, and every key read
 * matches its field's name. The accessors above the field declarations only read and write these
 * public fields, which callers can also reach directly.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

public class CompareVideoModel extends SXBaseModel {


    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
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

    public int getCompare_count() {
        return compare_count;
    }

    public void setCompare_count(int compare_count) {
        this.compare_count = compare_count;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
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

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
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

    public String getVoiceid() {
        return voiceid;
    }

    public void setVoiceid(String voiceid) {
        this.voiceid = voiceid;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getTopiccount() {
        return topiccount;
    }

    public void setTopiccount(String topiccount) {
        this.topiccount = topiccount;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMusiclinkurl() {
        return musiclinkurl;
    }

    public void setMusiclinkurl(String musiclinkurl) {
        this.musiclinkurl = musiclinkurl;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
    public String integral;
    public int type;
    public String topic;

    /**
     * Each of these is filled by initWithDataDic through getAsString and is "" when its key is
     * absent or JSON null.
     */
    public String eventtype,scid,status,musiclinkurl,linkurl,voiceid,hits,topiccount,cover,nickname,avatar;
    /**
     * Read with getAsInt, so a JSON string such as "12" also parses to 12, while a non-numeric
     * string throws and stops parsing of the remaining keys.
     */
    public int compare_count;
    private static final long serialVersionUID = 1368248727614631961L;


    public  String videoid;
    public  String title;
    public  String memberid;
    public  String desc;


    public  String praisecount;



    public  String mtype,mtypename;



    /**
     * Returns null for a null object, otherwise a new model. String fields use getAsString, so a
     * JSON number such as 1024 for hits is stored as the text "1024".
     */
    public static SXBaseModel initWithDataDic(JsonObject dataDic) {
        if(dataDic == null) return null;

        CompareVideoModel model = new CompareVideoModel();
        try {
            model.videoid = (dataDic.get("videoid") == null || dataDic.get("videoid").isJsonNull()) ? "" : dataDic.get("videoid").getAsString();
            model.scid = (dataDic.get("scid") == null || dataDic.get("scid").isJsonNull()) ? "" : dataDic.get("scid").getAsString();
            model.title = (dataDic.get("title") == null || dataDic.get("title").isJsonNull()) ? "" : dataDic.get("title").getAsString();
            model.memberid = (dataDic.get("memberid") == null || dataDic.get("memberid").isJsonNull()) ? "" : dataDic.get("memberid").getAsString();
            model.cover = (dataDic.get("cover") == null || dataDic.get("cover").isJsonNull()) ? "" : dataDic.get("cover").getAsString();
            model.linkurl = (dataDic.get("linkurl") == null || dataDic.get("linkurl").isJsonNull()) ? "" : dataDic.get("linkurl").getAsString();
            model.voiceid = (dataDic.get("voiceid") == null || dataDic.get("voiceid").isJsonNull()) ? "" : dataDic.get("voiceid").getAsString();
            model.hits = (dataDic.get("hits") == null || dataDic.get("hits").isJsonNull()) ? "" : dataDic.get("hits").getAsString();
            model.topiccount = (dataDic.get("topiccount") == null || dataDic.get("topiccount").isJsonNull()) ? "" : dataDic.get("topiccount").getAsString();
            model.type = (dataDic.get("type") == null || dataDic.get("type").isJsonNull()) ? 0 : dataDic.get("type").getAsInt();
            model.compare_count = (dataDic.get("compare_count") == null || dataDic.get("compare_count").isJsonNull()) ? 0 : dataDic.get("compare_count").getAsInt();
            model.praisecount = (dataDic.get("praisecount") == null || dataDic.get("praisecount").isJsonNull()) ? "" : dataDic.get("praisecount").getAsString();
            model.desc = (dataDic.get("desc") == null || dataDic.get("desc").isJsonNull()) ? "" : dataDic.get("desc").getAsString();
            model.status = (dataDic.get("status") == null || dataDic.get("status").isJsonNull()) ? "" : dataDic.get("status").getAsString();
            model.musiclinkurl = (dataDic.get("musiclinkurl") == null || dataDic.get("musiclinkurl").isJsonNull()) ? "" : dataDic.get("musiclinkurl").getAsString();
            model.nickname = (dataDic.get("nickname") == null || dataDic.get("nickname").isJsonNull()) ? "" : dataDic.get("nickname").getAsString();
            model.avatar = (dataDic.get("avatar") == null || dataDic.get("avatar").isJsonNull()) ? "" : dataDic.get("avatar").getAsString();
            // Here mtype falls back to "", whereas CommentModel uses "0" for the same key.
            model.mtype = (dataDic.get("mtype") == null || dataDic.get("mtype").isJsonNull()) ? "" : dataDic.get("mtype").getAsString();
            model.mtypename = (dataDic.get("mtypename") == null || dataDic.get("mtypename").isJsonNull()) ? "" : dataDic.get("mtypename").getAsString();
            model.topic = (dataDic.get("topic") == null || dataDic.get("topic").isJsonNull()) ? "" : dataDic.get("topic").getAsString();
            model.eventtype = (dataDic.get("eventtype") == null || dataDic.get("eventtype").isJsonNull()) ? "" : dataDic.get("eventtype").getAsString();
            model.integral = (dataDic.get("integral") == null || dataDic.get("integral").isJsonNull()) ? "" : dataDic.get("integral").getAsString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
