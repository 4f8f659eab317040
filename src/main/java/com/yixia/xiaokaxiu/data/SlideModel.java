/*
 * Model for one slide entry: public fields with matching getters and setters, plus a static
 * factory that fills part of them from a Gson JsonObject. SLIDE_TYPE_INTERFACE lists the slide
 * type codes from the comments below. eventModel and voiceModel hold attached models and are set
 * only through their setters. slideWebLink is the one private field, and its setter stores a
 * formatted copy of the input rather than the raw string.
 */
package com.yixia.xiaokaxiu.data;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;
import com.yixia.xiaokaxiu.model.EventModel;
import com.yixia.xiaokaxiu.model.VoiceModel;

import unnamed.ShareTextBuilder;

public class SlideModel extends SXBaseModel {

    public static final String SLIDE_MODEL = "slide_model";

    /**
     * 轮播类型：0、仅展示，不可点击
     * 1、跳转到h5链接的地址并展示
     * 2.配乐
     * 5、跳转到我们自己的任务
     */
    public interface SLIDE_TYPE_INTERFACE {
        // 仅展示，不可点击
        int SLIDE_ONLY_SHOW = 0;
        // 跳转到h5链接的地址并展示
        int SLIDE_WEB_LINK = 1;
        // 配乐类型的
        int SLIDE_MUSIC = 2;
        // 任务类型的
        int SLIDE_EVENT = 5;
        int SLIDE_H5_ACTIVITY = 6;

    }

    private static final long serialVersionUID = -1536389664082715186L;

    public String getShorttitle() {
        return shorttitle;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public long getEventid() {
        return eventid;
    }

    public void setEventid(long eventid) {
        this.eventid = eventid;
    }

    public String shorttitle;
    public long eventid;

    public String getSlideWebLink() {
        return slideWebLink;
    }

    public void setSlideWebLink(String slideWebLink) {
        // The value passes through ShareTextBuilder.format before it is stored, so getSlideWebLink
        // returns the formatted text, not what the caller passed in.
        this.slideWebLink = ShareTextBuilder.format(slideWebLink);
    }

    private String slideWebLink;

    /**
     * 任务model
     */
    public EventModel eventModel;

    public EventModel getEventModel() {
        return eventModel;
    }

    public void setEventModel(EventModel eventModel) {
        this.eventModel = eventModel;
    }

    public VoiceModel getVoiceModel() {
        return voiceModel;
    }

    public void setVoiceModel(VoiceModel voiceModel) {
        this.voiceModel = voiceModel;
    }

    /**
     * 配乐的model
     */
    public VoiceModel voiceModel;

    public int posid;
    public int slideid;
    public String title;
    public String cover;
    public int status;
    public int displayorder;
    public long updatetime;
    public int type;
    public String topic;

    public int getPosid() {
        return posid;
    }

    public void setPosid(int posid) {
        this.posid = posid;
    }

    public int getSlideid() {
        return slideid;
    }

    public void setSlideid(int slideid) {
        this.slideid = slideid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Returns null for null input. Otherwise only slideid, title, shorttitle, cover, type and
     * posid are read, each from the key of the same name. A missing key or a JSON null becomes 0
     * for ints and "" for strings. For example {"slideid":7,"title":null} gives slideid 7, title
     * "" and type 0. Every other field (eventid, status, displayorder, updatetime, topic, the link
     * and the attached models) keeps its default.
     */
    public static SlideModel initWithDataDic(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SlideModel model = new SlideModel();
        // A value of the wrong shape, such as an object under "title", makes the Gson getter
        // throw. The trace is printed and the partly filled model is still returned: fields
        // assigned before the failure keep their values and the rest stay at defaults.
        try {

            model.slideid = jsonObject.get("slideid") == null
                    || jsonObject.get("slideid").isJsonNull() ? 0 :
                    jsonObject.get("slideid").getAsInt();
            model.title = jsonObject.get("title") == null
                    || jsonObject.get("title").isJsonNull() ? "" :
                    jsonObject.get("title").getAsString();

            model.shorttitle = jsonObject.get("shorttitle") == null
                    || jsonObject.get("shorttitle").isJsonNull() ? "" :
                    jsonObject.get("shorttitle").getAsString();

            model.cover = jsonObject.get("cover") == null
                    || jsonObject.get("cover").isJsonNull() ? "" :
                    jsonObject.get("cover").getAsString();
            model.type = jsonObject.get("type") == null
                    || jsonObject.get("type").isJsonNull() ? 0 :
                    jsonObject.get("type").getAsInt();
            model.posid = jsonObject.get("posid") == null
                    || jsonObject.get("posid").isJsonNull() ? 0 :
                    jsonObject.get("posid").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;

    }
}
