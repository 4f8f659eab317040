/*
 * Extends the base material with advertising fields: slogan, price, minimum show time, serving and
 * grab status, serving and grab time windows, and remaining stock. toString builds a
 * semicolon-separated key=value string of the inherited fields, then these ad fields, then each
 * trigger action.
 */
package com.sensetime.sensear;

import java.util.Date;

public class SenseArCptMaterial extends SenseArMaterial {

    public enum AdStatus {
        AD_STAT_NOT_START, // 广告未开始投放
        AD_STAT_VALID, // 广告正常投放中
        AD_STAT_EXPIRED, // 广告已过期
        AD_STAT_OFF_SHELF // 广告下架
    }

    public enum AdGrabStatus {
        GRAB_STAT_NOT_PERMITTED, // 不允许领取广告
        GRAB_STAT_PERMITTED, // 立即领取
        GRAB_STAT_OUT_OF_STOCK // 已无库存
    }

    /**
     * This field hides the inherited adSlogan of the same name, so code reading the object through
     * a SenseArMaterial reference sees the base field, not this one.
     */
    public String adSlogan; // 广告口号
    public float adPrice; // 广告报价
    public long adMinShowTime; // 广告最短展示时间
    public Date adStartTime; // 广告开始时间
    public Date adEndTime; // 广告结束时间
    public boolean completed; // 广告是否被完整展现
    public boolean grabbed; // 广告是否已被领取
    public AdStatus adStatus; // 广告投放状态
    public AdGrabStatus grabStatus; // 广告领取状态
    public Date grabStartTime; // 可领取开始时间
    public Date grabEndTime; // 可领取结束时间
    public long remainingStock; // 广告剩余可领取数量

    /**
     * Writes adPrice under the key "price" and leaves out the inherited ideaId, requestId and
     * adLink; null references print as null and enums by constant name, e.g.
     * adStatus=AD_STAT_VALID;.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("id=")
                .append(id).append(";");
        buffer.append("materialFileId=")
                .append(materialFileId).append(";");
        buffer.append("groupId=")
                .append(groupId).append(";");
        buffer.append("type=")
                .append(type).append(";");
        buffer.append("materialInstructions=")
                .append(materialInstructions).append(";");
        buffer.append("thumbnail=")
                .append(thumbnail).append(";");
        buffer.append("materials=")
                .append(materials).append(";");
        buffer.append("name=")
                .append(name).append(";");
        buffer.append("price=")
                .append(adPrice).append(";");
        buffer.append("extend_info=")
                .append(extend_info).append(";");
        buffer.append("extend_info2=")
                .append(extend_info2).append(";");
        buffer.append("adSlogan=")
                .append(adSlogan).append(";");
        buffer.append("adMinShowTime=")
                .append(adMinShowTime).append(";");
        buffer.append("adStartTime=")
                .append(adStartTime).append(";");
        buffer.append("adEndTime=")
                .append(adEndTime).append(";");
        buffer.append("remainingStock=")
                .append(remainingStock).append(";");
        buffer.append("completed=")
                .append(completed).append(";");

        buffer.append("grabbed=")
                .append(grabbed).append(";");
        buffer.append("adStatus=")
                .append(adStatus).append(";");
        buffer.append("grabStatus=")
                .append(grabStatus).append(";");
        buffer.append("grabStartTime=")
                .append(grabStartTime).append(";");
        buffer.append("grabEndTime=")
                .append(grabEndTime).append(";");
        // Each action adds two entries indexed by position, e.g. one action with id 3 gives
        // triggerAction[0].actionId=3; followed by its actionTip entry; a null array adds nothing.
        if (triggerActions != null) {
            int i = 0;
            for (i = 0; i < triggerActions.length; i++) {
                buffer.append("triggerAction[")
                        .append(i).append("].actionId=")
                        .append(triggerActions[i].actionId).append(";");
                buffer.append("triggerAction[")
                        .append(i).append("].actionTip=")
                        .append(triggerActions[i].actionTip).append(";");
            }
        }

        return buffer.toString();
    }

}
