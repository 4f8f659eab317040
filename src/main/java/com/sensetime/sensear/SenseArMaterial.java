/*
 * Serializable description of one AR material: identifiers, display data, ad fields and the
 * actions that trigger it. toString renders the fields as a semicolon-separated key=value string,
 * followed by two entries per trigger action.
 */
package com.sensetime.sensear;

import java.io.Serializable;

public class SenseArMaterial implements Serializable {
    /**
     * Implements Serializable because arrays of it are held in triggerActions; serializing a
     * SenseArMaterial would fail on a non-serializable element.
     */
    public static class TriggerAction implements Serializable {
        public int actionId;
        public String actionTip;
    }

    public String id; // 素材id
    public String materialFileId; // 素材压缩文件id
    public String groupId; // 同组 materialId
    public int type; // 素材类型
    public String materialInstructions; // 素材描述
    public String thumbnail; // 素材缩略图
    public String materials; // 贴纸url
    public String name; // 素材名
    public String adSlogan; // 广告口号
    public String ideaId;// 商业化广告id，统计字段
    /**
     * SenseArClient passes this, along with id, into the Analytics start and end reports.
     */
    public String requestId;// 素材请求的唯一ID
    public TriggerAction [] triggerActions; // 触发动作
    public String extend_info;
    public String extend_info2;
    public String adLink;

    /**
     * requestId is not included; trigger action entries are indexed by position, and a null array
     * adds nothing.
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
        buffer.append("adSlogan=")
                .append(adSlogan).append(";");
        buffer.append("ideaId=")
                .append(ideaId).append(";");
        buffer.append("extend_info=")
                .append(extend_info).append(";");
        buffer.append("extend_info2=")
                .append(extend_info2).append(";");
        buffer.append("adLink=")
                .append(adLink).append(";");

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
