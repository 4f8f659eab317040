/*
 * Pairs a member id with an int download flag, set by constructor or setter or read from JSON by
 * initWithDataDic. Missing or JSON-null keys default to 0.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/**
 * 视频下载Model
 * 
 */
public class VideoDownLoadModel extends SXBaseModel {
    private long memberID;
    private int is_download;

    public VideoDownLoadModel() {
    }

    /**
     * Sets both fields directly, skipping the JSON path.
     */
    public VideoDownLoadModel(long memberID, int is_download) {
        this.memberID = memberID;
        this.is_download = is_download;
    }

    public long getMemberID() {
        return memberID;
    }

    public void setMemberID(long memberID) {
        this.memberID = memberID;
    }

    public int getIs_download() {
        return is_download;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    /**
     * 通过数据字典为对象实体赋值
     * 
     * @param dataObject
     *            数据字典
     * @return SXBaseModel
     */
    public static SXBaseModel initWithDataDic(JsonObject dataObject) {

        // Null input yields null instead of a default model.
        if (dataObject == null) {
            return null;

        }
        VideoDownLoadModel model = new VideoDownLoadModel();
        // An exception here, such as a non-numeric memberid, is printed. The model is still
        // returned with the unread fields left at 0.
        try {
            model.memberID = dataObject.get("memberid") == null || dataObject.get("memberid").isJsonNull() ? 0
                    : dataObject.get("memberid").getAsLong();

            model.is_download = dataObject.get("is_download") == null || dataObject.get("is_download").isJsonNull() ? 0
                    : dataObject.get("is_download").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }
}
