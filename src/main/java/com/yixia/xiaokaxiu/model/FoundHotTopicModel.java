/*
 * Holds one hot-topic entry for the discovery page together with its preview videos, built from a
 * Gson JsonObject by initWithDataDic. Scalar keys are read first, with 0 or "" as defaults, or "0"
 * for money. Next, a non-empty link string is itself parsed as JSON to take its t value and its d
 * value into dataStr. Last, the "list" array becomes VideoModel items. Everything runs in one try
 * block, so a failure at any step keeps what was read before it and the model is still returned.
 */
package com.yixia.xiaokaxiu.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtil;

/**
 * 热门话题
 */

public class FoundHotTopicModel {
    /**
     * id
     */
    private long id;
    private int if_event;
    /**
     * link
     */
    private String link;
    /**
     * title
     */
    private String title;
    private int opusnum;
    /**
     * 视频模型
     */
    private List<VideoModel> videoModels = new ArrayList<>();
    /**
     * topic_type	话题类型
     */
    private int topic_type;

    /**
     * link 中的 t
     */
    private int t;
    /**
     * Holds the d value of the link JSON; it stays null when link is empty and becomes "" when
     * link has no d.
     */
    private String dataStr;
    /**
     * Unlike the other strings, a missing money key becomes "0" rather than "".
     */
    private String money;

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIf_event() {
        return if_event;
    }

    public void setIf_event(int if_event) {
        this.if_event = if_event;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOpusnum() {
        return opusnum;
    }

    public void setOpusnum(int opusnum) {
        this.opusnum = opusnum;
    }

    public List<VideoModel> getVideoModels() {
        return videoModels;
    }

    public void setVideoModels(List<VideoModel> videoModels) {
        this.videoModels = videoModels;
    }

    public int getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(int topic_type) {
        this.topic_type = topic_type;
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public static FoundHotTopicModel initWithDataDic(JsonObject data) {
        if (data == null) {
            return null;
        }
        FoundHotTopicModel model = new FoundHotTopicModel();
        try {
            model.id = data.get("id") == null || data.get("id").isJsonNull() ? 0 : data.get("id").getAsLong();
            model.if_event = data.get("if_event") == null || data.get("if_event").isJsonNull() ? 0 : data.get("if_event").getAsInt();
            model.title = data.get("title") == null || data.get("title").isJsonNull() ? "" : data.get("title").getAsString();
            model.opusnum = data.get("opusnum") == null || data.get("opusnum").isJsonNull() ? 0 : data.get("opusnum").getAsInt();
            model.topic_type = data.get("topic_type") == null || data.get("topic_type").isJsonNull() ? 0 : data.get("topic_type").getAsInt();
            model.money = data.get("money") == null || data.get("money").isJsonNull() ? "0" : data.get("money").getAsString();

            model.link = data.get("link") == null || data.get("link").isJsonNull() ? "" : data.get("link").getAsString();
            // Link holds a JSON object such as {"t":3,"d":"abc"}, which gives t 3 and dataStr
            // "abc". A link that is not a JSON object makes the parse or getAsJsonObject throw,
            // and control jumps straight to the catch.
            if (!TextUtils.isEmpty(model.link)) {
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

            // Reached only when the link step ended without an early return or exception;
            // otherwise videoModels stays empty.
            JsonArray videoJsonArray = DeviceUtil.getJsonArray(data, "list");

            // i counts positions in the raw array, including elements that are not objects and are
            // therefore skipped.
            for (int i = 0; i < videoJsonArray.size(); i++) {
                JsonObject videoobject = DeviceUtil.getJsonObject(videoJsonArray.get(i));
                if (videoobject != null) {
                    VideoModel videoModel = VideoModel.initWithDataDic(videoobject);
                    // 第一个视频与其余视频使用不同的条目类型
                    if (i == 0) {
                        // Because the test uses i, a skipped element 0 means that no added video
                        // gets item type 0.
                        videoModel.setItemType(0);
                    } else {
                        videoModel.setItemType(1);
                    }
                    model.videoModels.add(videoModel);
                }
            }
        } catch (Exception e) {
            // Printed only; the partly built model, with any videos added so far, is still
            // returned.
            e.printStackTrace();
        }
        return model;

    }

}
