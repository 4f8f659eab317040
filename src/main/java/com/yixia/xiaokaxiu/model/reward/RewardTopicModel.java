/*
 * Holds one reward topic's title, description, reward amount, ranking, end time, event id and
 * member. The values are filled either by the setters or by initWithDateDic from a Gson
 * JsonObject. The parser reads each key only when it is present and not JSON null, and otherwise
 * uses a default. A nested member object is handed to MemberModel.initWithDataDic.
 */
package com.yixia.xiaokaxiu.model.reward;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;
import com.yixia.xiaokaxiu.model.MemberModel;

/**
 * 赏金话题模型
 */

public class RewardTopicModel extends SXBaseModel {
    //赏金
    private float money;

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    //用户
    private MemberModel memberModel;

    public MemberModel getMemberModel() {
        return memberModel;
    }

    public void setMemberModel(MemberModel memberModel) {
        this.memberModel = memberModel;
    }

    //标题
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //描述
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    //排名
    private String ranking;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    private long endtime;

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    private long eventid;

    public long getEventid() {
        return eventid;
    }

    public void setEventid(long eventid) {
        this.eventid = eventid;
    }

    /**
     * Returns null for a null input, and otherwise a RewardTopicModel typed as SXBaseModel, so
     * callers must cast. Any exception while reading is printed and swallowed, for example
     * getAsFloat on a non-numeric "money". Fields already read keep their values, and later ones
     * keep Java defaults: null strings, 0 numbers and a null member. So with a bad money value,
     * eventid stays 0 and memberModel stays null.
     */
    public static SXBaseModel initWithDateDic(JsonObject dataDic) {
        if (dataDic == null) {
            return null;
        }
        RewardTopicModel model = new RewardTopicModel();
        try {
            model.title = (dataDic.get("title") != null && !dataDic.get("title").isJsonNull()) ? dataDic.get("title").getAsString() : "";
            model.desc = (dataDic.get("desc") != null && !dataDic.get("desc").isJsonNull()) ? dataDic.get("desc").getAsString() : "";
            // The stored endtime is the JSON value times 1000, so 90 becomes 90000. A missing or
            // null key gives 0.
            model.endtime = (dataDic.get("endtime") != null && !dataDic.get("endtime").isJsonNull()) ? dataDic.get("endtime").getAsLong() * 1000 : 0;
            model.ranking = (dataDic.get("ranking") != null && !dataDic.get("ranking").isJsonNull()) ? dataDic.get("ranking").getAsString() : "0";
            model.money = (dataDic.get("money") != null && !dataDic.get("money").isJsonNull()) ? dataDic.get("money").getAsFloat() : 0;
            model.eventid = (dataDic.get("eventid") != null && !dataDic.get("eventid").isJsonNull()) ? dataDic.get("eventid").getAsLong() : 0;
            if (dataDic.get("member") != null && !dataDic.get("member").isJsonNull()) {
                JsonObject jsonObject = dataDic.get("member").getAsJsonObject();
                model.memberModel = MemberModel.initWithDataDic(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
