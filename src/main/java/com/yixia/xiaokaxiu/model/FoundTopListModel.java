/*
 * Holds one entry of the discovery page's top list, built from a Gson JsonObject by
 * initWithDataDic. The scalar keys are read first, with 0 or "" as defaults. Then a non-empty link
 * string is parsed as JSON to take its t value and its d value into dataStr. All reading sits in
 * one try block, so an error keeps whatever was set before it and the model is still returned.
 */
package com.yixia.xiaokaxiu.model;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yixia.libs.android.dao.SXBaseModel;

/**
 * 发现页专用model
 */
public class FoundTopListModel extends SXBaseModel {
    /**
     * 类型
     */
    private int type;
    /**
     * 名称
     */
    private String name;
    /**
     * 封面
     */
    private String cover;
    /**
     * link
     */
    private String link;
    /**
     * Taken from the t key of the link JSON, with dataStr taking its d key; t is 0 when the link
     * is empty, has no t, or fails to parse.
     */
    private int t;
    private String dataStr;

    /**
     * 话题类型
     */
    private int topic_type;


    public static FoundTopListModel initWithDataDic(JsonObject data) {

        if (data == null) {
            return null;
        }
        FoundTopListModel model = new FoundTopListModel();
        try {
            model.type = data.get("type") == null || data.get("type").isJsonNull() ? 0 : data.get("type").getAsInt();
            model.name = data.get("name") == null || data.get("name").isJsonNull() ? "" : data.get("name").getAsString();
            model.cover = data.get("cover") == null || data.get("cover").isJsonNull() ? "" : data.get("cover").getAsString();
            model.topic_type = data.get("topic_type") == null || data.get("topic_type").isJsonNull() ? 0 : data.get("topic_type").getAsInt();
            model.link = data.get("link") == null || data.get("link").isJsonNull() ? "" : data.get("link").getAsString();
            // An empty link skips parsing, so t stays 0 and dataStr stays null. A link that is not
            // a JSON object makes the parse or getAsJsonObject throw into the catch, with the same
            // result.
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
        } catch (Exception ex) {
            // Printed only; no error reaches the caller, which receives the model as filled so
            // far.
            ex.printStackTrace();
        }

        return model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }


    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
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
}
