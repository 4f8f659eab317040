/*
 * Describes one row of the discovery page and implements MultiItemEntity, so a multi-type
 * BaseQuickAdapter list can choose a layout from getItemType using the TOPLIST, HOTTOPIC, TITLE
 * and COLLECTION codes. initWithDataDic builds only COLLECTION rows from a Gson JsonObject. It
 * reads the scalar keys and then the nested "event" object, whose type decides whether link is
 * kept as a plain string or parsed as JSON for t and d. Rows of the other kinds come from the
 * item-type constructors. Their payloads (top-list models, hot topic and video list) are attached
 * through setters, since the parser fills none of them.
 */
package com.yixia.xiaokaxiu.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页专用bean
 */
public class FoundModel implements MultiItemEntity {

    /***
     * 排行榜
     */
    public final static int TOPLIST = 1;

    /**
     * 热门话题
     */
    public final static int HOTTOPIC = 2;

    /**
     * 标题
     */
    public final static int TITLE = 3;

    /**
     * 合集
     */
    public final static int COLLECTION = 4;

    /**
     * Returned by getItemType to the adapter. It has no setter, so only a constructor or
     * initWithDataDic fixes it.
     */
    private int itemType;

    private String title;

    /**
     * Read from "type" with -1 as the default, so a missing key can be told apart from 0.
     */
    private int type;
    private int id;
    /**
     * Read from the lowercase JSON key "connectid".
     */
    private long connectId;
    private String subtitle;
    private int opusnum;
    private String status;
    private String eg;
    private long createtime;
    private long updatetime;
    //排行榜
    private List<FoundTopListModel> topListModelList = new ArrayList<>();
    /**
     * Starts null, unlike topListModelList, which starts as an empty list; only setVideoList
     * assigns it.
     */
    private List<VideoModel> videoList;
    private String score;
    //	eventType 1-链接，2-link 为 JSON，解析出 t 和 d
    private int eventType;
    /**
     * Set only when the event type is 1 or 2; it stays null for any other event type or when the
     * event is missing.
     */
    private String link;
    /**
     * Filled, together with t, only for event type 2, from the d value of the parsed link.
     */
    private String dataStr;
    private int t;
    //热门话题
    private FoundHotTopicModel hotTopicModel;

    public FoundModel() {
    }

    /**
     * Builds a row with only its item type set, such as a TOPLIST or HOTTOPIC row whose payload is
     * attached later through a setter.
     */
    public FoundModel(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Builds a row that carries just a heading, for example a TITLE row.
     */
    public FoundModel(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }


    /**
     * Sets itemType to COLLECTION whatever the data says, so every row parsed here reports item
     * type 4.
     */
    public static FoundModel initWithDataDic(JsonObject data) {
        if (data == null) {
            return null;
        }
        FoundModel model = new FoundModel();
        try {
            model.id = data.get("id") == null || data.get("id").isJsonNull() ? 0 : data.get("id").getAsInt();
            model.connectId = data.get("connectid") == null || data.get("connectid").isJsonNull() ? 0 : data.get("connectid").getAsLong();
            model.type = data.get("type") == null || data.get("type").isJsonNull() ?
                    -1 : data.get("type").getAsInt();
            model.itemType = COLLECTION;
            model.title = data.get("title") == null || data.get("title").isJsonNull() ? "" : data.get("title").getAsString();
            model.subtitle = data.get("subtitle") == null || data.get("subtitle").isJsonNull() ? "" : data.get("subtitle").getAsString();
            model.opusnum = data.get("opusnum") == null || data.get("opusnum").isJsonNull() ? 0 : data.get("opusnum").getAsInt();
            model.score = data.get("score") == null || data.get("score").isJsonNull() ? "" : data.get("score").getAsString();
            model.createtime = data.get("createtime") == null || data.get("createtime").isJsonNull() ? 0 : data.get("createtime").getAsLong();
            model.updatetime = data.get("updatetime") == null || data.get("updatetime").isJsonNull() ? 0 : data.get("updatetime").getAsLong();
            model.status = data.get("status") == null || data.get("status").isJsonNull() ? "" : data.get("status").getAsString();
            model.eg = data.get("eg") == null || data.get("eg").isJsonNull() ? "" : data.get("eg").getAsString();

            // If "event" is absent, the model is returned with eventType 0 and link, t and dataStr
            // unset. A JSON-null or non-object event makes getAsJsonObject throw, and the catch
            // gives the same result.
            JsonElement element = data.get("event");
            if (element == null) {
                return model;
            }
            JsonObject eventObject = element.getAsJsonObject();
            if (eventObject == null) {
                return model;
            }

            model.eventType = eventObject.get("type") == null || eventObject.get("type").isJsonNull() ? 0 : eventObject.get("type").getAsInt();

            // With event type 2 and a link string of {"t":5,"d":"x"}, link keeps the raw string, t
            // becomes 5 and dataStr becomes "x". With type 1, the same string is stored but not
            // parsed.
            if (model.eventType == 1) {
                model.link = eventObject.get("link") == null || eventObject.get("link").isJsonNull() ? "" : eventObject.get("link").getAsString();
            } else if (model.eventType == 2) {
                model.link = eventObject.get("link") == null || eventObject.get("link").isJsonNull() ? "" : eventObject.get("link").getAsString();
                // A link that is not a JSON object ends parsing here through the catch, leaving t
                // 0 and dataStr null while link keeps its text.
                JsonElement linkelement = new JsonParser().parse(model.link);
                if (linkelement == null) {
                    return model;
                }
                JsonObject linkobj = linkelement.getAsJsonObject();
                if (linkobj == null) {
                    return model;
                }
                model.t = linkobj.get("t") == null || linkobj.get("t").isJsonNull() ? 0 :
                        linkobj.get("t").getAsInt();
                model.dataStr = linkobj.get("d") == null || linkobj.get("d").isJsonNull() ? "" :
                        linkobj.get("d").getAsString();
            }
        } catch (Exception e) {
            // Printed only; fields read before the failure keep their values and the model is
            // still returned.
            e.printStackTrace();
        }
        return model;
    }


    /**
     * Returns 4 (COLLECTION) for parsed rows and 0 for rows from the no-argument constructor, a
     * value that matches none of the four constants.
     */
    @Override
    public int getItemType() {
        return itemType;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getConnectId() {
        return connectId;
    }

    public void setConnectId(long connectId) {
        this.connectId = connectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEg() {
        return eg;
    }

    public void setEg(String eg) {
        this.eg = eg;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getOpusnum() {
        return opusnum;
    }

    public void setOpusnum(int opusnum) {
        this.opusnum = opusnum;
    }


    public List<VideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoModel> videoList) {
        this.videoList = videoList;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public List<FoundTopListModel> getTopListModelList() {
        return topListModelList;
    }

    public void setTopListModelList(List<FoundTopListModel> topListModelList) {
        this.topListModelList = topListModelList;
    }

    public FoundHotTopicModel getHotTopicModel() {
        return hotTopicModel;
    }

    public void setHotTopicModel(FoundHotTopicModel hotTopicModel) {
        this.hotTopicModel = hotTopicModel;
    }
}
