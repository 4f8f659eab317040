/*
 * Holds one event: titles, covers, link data, music counts, time stamps, status, size and reward
 * info. Two static factories build it. initWithDataDic reads a Gson JsonObject field by field and
 * gives missing or JSON-null keys an empty string or 0. initWithResultSet reads a string map and
 * fills only a subset of the fields. Neither factory fills memberModel or compareVideoModel, so
 * those stay null until set through their setters or by direct field writes.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import org.json.JSONObject;

import unnamed.ConvertUtils;

public class EventModel extends SXBaseModel {

    private static final long serialVersionUID = 1368248727614631961L;
    /**
     * These are public fields with matching accessors, and both factories assign them directly
     * without going through the setters.
     */
    public long eventid;
    public String title;
    public int musicnum;
    public String titlecolor;
    public String cover;
    public String smallcover;
    public String summary;
    public String link;
    public String linkname;
    /**
     * linkType and linkDesc are filled only by initWithDataDic, and only when type is 2, from the
     * t and d keys of the JSON held in link; otherwise they stay null.
     */
    public String linkType;
    public String linkDesc;
    public String prizelink;
    public String content;
    public String topic;
    public String pos;
    public String topico;
    public long musicid;
    public long starttime;
    public long endtime;
    public int status;
    public long createtime;
    public MemberModel memberModel;
    public int type;
    public CompareVideoModel compareVideoModel;
    public int all_musics;
    /**
     * width and height are read from the JSON width and height keys as floats; the result-set path
     * leaves both at 0.
     */
    private float width;
    private float height;
    private String money; //奖励间额
    private String rewardRule;//奖励规则说明
    private int rewardStatus;//奖励状态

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

    public int getAll_musics() {
        return all_musics;
    }

    public void setAll_musics(int all_musics) {
        this.all_musics = all_musics;
    }

    public CompareVideoModel getCompareVideoModel() {
        return compareVideoModel;
    }

    public void setCompareVideoModel(CompareVideoModel compareVideoModel) {
        this.compareVideoModel = compareVideoModel;
    }

    public String getTopico() {
        return topico;
    }

    public void setTopico(String topico) {
        this.topico = topico;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEventid() {
        return eventid;
    }

    public void setEventid(long eventid) {
        this.eventid = eventid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMusicnum() {
        return musicnum;
    }

    public void setMusicnum(int musicnum) {
        this.musicnum = musicnum;
    }

    public String getTitlecolor() {
        return titlecolor;
    }

    public void setTitlecolor(String titlecolor) {
        this.titlecolor = titlecolor;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Despite the capitalised accessor names, these read and write the smallcover field, which
     * matches the JSON and map key smallcover.
     */
    public String getSmallCover() {
        return smallcover;
    }

    public void setSmallCover(String cover) {
        this.smallcover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public String getPrizelink() {
        return prizelink;
    }

    public void setPrizelink(String prizelink) {
        this.prizelink = prizelink;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getpos() {
        return pos;
    }

    public void setpos(String pos) {
        this.pos = pos;
    }

    public long getmusicid() {
        return musicid;
    }

    public void setmusicid(long musicid) {
        this.musicid = musicid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public MemberModel getMemberModel() {
        return memberModel;
    }

    public void setMemberModel(MemberModel memberModel) {
        this.memberModel = memberModel;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
    public String getRewardRule() {
        return rewardRule;
    }

    public void setRewardRule(String rewardRule) {
        this.rewardRule = rewardRule;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    /**
     * Returns null only for a null object; for any other input it returns a model, even if parsing
     * stops part way.
     */
    public static EventModel initWithDataDic(JsonObject jsonObj) {
        if (jsonObj == null)
            return null;

        EventModel eventModel = new EventModel();

        // Fields are read in the listed order inside one try block. The first value of the wrong
        // type, for example the text abc under status making getAsInt throw, stops all later
        // assignments. Those fields keep their Java defaults (0 or null), and the partly filled
        // model is still returned.
        try {
            JsonElement eventIdElement = jsonObj.get("eventid");
            eventModel.eventid = (eventIdElement == null || jsonObj.get("eventid").isJsonNull()) ? 0 : jsonObj.get("eventid").getAsLong();
            eventModel.title = (jsonObj.get("title") == null || jsonObj.get("title").isJsonNull()) ? "" : jsonObj.get("title").getAsString();
            eventModel.cover = (jsonObj.get("cover") == null || jsonObj.get("cover").isJsonNull()) ? "" : jsonObj.get("cover").getAsString();
            eventModel.smallcover = (jsonObj.get("smallcover") == null || jsonObj.get("smallcover").isJsonNull()) ? "" : jsonObj.get("smallcover").getAsString();
            eventModel.summary = (jsonObj.get("summary") == null || jsonObj.get("summary").isJsonNull()) ? "" : jsonObj.get("summary").getAsString();
            eventModel.link = (jsonObj.get("link") == null || jsonObj.get("link").isJsonNull()) ? "" : jsonObj.get("link").getAsString();
            eventModel.prizelink = (jsonObj.get("prizelink") == null || jsonObj.get("prizelink").isJsonNull()) ? "" : jsonObj.get("prizelink").getAsString();
            eventModel.content = (jsonObj.get("content") == null || jsonObj.get("content").isJsonNull()) ? "" : jsonObj.get("content").getAsString();
            eventModel.topic = (jsonObj.get("topic") == null || jsonObj.get("topic").isJsonNull()) ? "" : jsonObj.get("topic").getAsString();
            eventModel.pos = (jsonObj.get("pos") == null || jsonObj.get("pos").isJsonNull()) ? "" : jsonObj.get("pos").getAsString();
            // musicid goes through the element's string form and ConvertUtils.toInt before being
            // widened into the long field.
            eventModel.musicid = (jsonObj.get("musicid") == null || jsonObj.get("musicid").isJsonNull()) ? 0 : ConvertUtils.toInt(jsonObj.get("musicid").getAsString());
            eventModel.status = (jsonObj.get("status") == null || jsonObj.get("status").isJsonNull()) ? 0 : jsonObj.get("status").getAsInt();
            eventModel.starttime = (jsonObj.get("starttime") == null || jsonObj.get("starttime").isJsonNull()) ? 0 : jsonObj.get("starttime").getAsLong();
            // Only endtime is multiplied by 1000 here, so a JSON value of 1500 is stored as
            // 1500000. starttime and createtime keep the raw number, and initWithResultSet does
            // not scale endtime.
            eventModel.endtime = (jsonObj.get("endtime") == null || jsonObj.get("endtime").isJsonNull()) ? 0 : jsonObj.get("endtime").getAsLong() * 1000;
            eventModel.createtime = (jsonObj.get("createtime") == null || jsonObj.get("createtime").isJsonNull()) ? 0 : jsonObj.get("createtime").getAsLong();
            eventModel.titlecolor = (jsonObj.get("titlecolor") == null || jsonObj.get("titlecolor").isJsonNull()) ? "" : jsonObj.get("titlecolor").getAsString();
            eventModel.musicnum = (jsonObj.get("musicnum") == null || jsonObj.get("musicnum").isJsonNull()) ? 0 : jsonObj.get("musicnum").getAsInt();
            eventModel.type = (jsonObj.get("type") == null || jsonObj.get("type").isJsonNull()) ? 0 : jsonObj.get("type").getAsInt();
            eventModel.topico = (jsonObj.get("topico") == null || jsonObj.get("topico").isJsonNull()) ? "" : jsonObj.get("topico").getAsString();
            eventModel.all_musics = (jsonObj.get("all_musics") == null || jsonObj.get("all_musics").isJsonNull()) ? 0 : jsonObj.get("all_musics").getAsInt();
            eventModel.linkname = (jsonObj.get("linkname") == null || jsonObj.get("linkname").isJsonNull()) ? "" : jsonObj.get("linkname").getAsString();
            eventModel.width = (jsonObj.get("width") == null || jsonObj.get("width").isJsonNull()) ? 0 : jsonObj.get("width").getAsFloat();
            eventModel.height = (jsonObj.get("height") == null || jsonObj.get("height").isJsonNull()) ? 0 : jsonObj.get("height").getAsFloat();
            // money falls back to the string "0" instead of the empty string used for the other
            // text fields, so a missing amount yields "0".
            eventModel.money = (jsonObj.get("money") == null || jsonObj.get("money").isJsonNull()) ? "0" : jsonObj.get("money").getAsString();
            // The JSON keys reward_rule and reward_status differ from the field names rewardRule
            // and rewardStatus.
            eventModel.rewardRule = (jsonObj.get("reward_rule") == null || jsonObj.get("reward_rule").isJsonNull()) ? "" : jsonObj.get("reward_rule").getAsString();
            eventModel.rewardStatus = (jsonObj.get("reward_status") == null || jsonObj.get("reward_status").isJsonNull()) ? 0 : jsonObj.get("reward_status").getAsInt();
            // This step runs after every other field is set. If link is not valid JSON, the
            // JSONObject constructor throws into the catch below, and only linkType and linkDesc
            // stay null. For any other type value, link is kept as plain text.
            if(eventModel.type == 2 ){// link 为json格式 t:类型，d:内容
                JSONObject postData = new JSONObject(eventModel.link);
                if(postData != null) {
                    // optString returns an empty string for a missing key, so a link object
                    // without t or d yields empty strings, not null.
                    eventModel.linkType = postData.optString("t");
                    eventModel.linkDesc = postData.optString("d");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return eventModel;
    }

    /**
     * Builds the model from a map of column name to string value and returns null for a null map.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> dataDic) {
        if (dataDic == null)
            return null;
        EventModel eventModel = new EventModel();
        eventModel.eventid = ConvertUtils.toLong(dataDic.get("eventid"));
        // Text fields are copied as they are, so an absent key gives null here, unlike the empty
        // string initWithDataDic uses.
        eventModel.title = dataDic.get("title");
        eventModel.smallcover = dataDic.get("smallcover");
        eventModel.cover = dataDic.get("cover");
        eventModel.summary = dataDic.get("summary");
        eventModel.link = dataDic.get("link");
        eventModel.linkname = dataDic.get("linkname");
        eventModel.prizelink = dataDic.get("prizelink");
        eventModel.content = dataDic.get("content");
        eventModel.topic = dataDic.get("topic");
        eventModel.pos = dataDic.get("pos");
        eventModel.musicid = ConvertUtils.toLong(dataDic.get("musicid"));
        eventModel.starttime = ConvertUtils.toLong(dataDic.get("starttime"));
        // endtime goes through toInt and a cast instead of toLong, and it is not multiplied by
        // 1000, unlike in the JSON path.
        eventModel.endtime = (long) ConvertUtils.toInt(dataDic.get("endtime"));
        eventModel.status = ConvertUtils.toInt(dataDic.get("status"));
        eventModel.createtime = ConvertUtils.toLong(dataDic.get("createtime"));
        eventModel.titlecolor = dataDic.get("titlecolor");
        eventModel.musicnum = ConvertUtils.toInt(dataDic.get("musicnum"));
        // type is read here, but link is not parsed for type 2, so linkType and linkDesc stay
        // null. topico, all_musics, width, height and the reward fields also keep their defaults.
        eventModel.type = ConvertUtils.toInt(dataDic.get("type"));

        return eventModel;
    }

}
