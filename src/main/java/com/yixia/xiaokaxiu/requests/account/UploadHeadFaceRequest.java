/*
 * Uploads a picture and, on success, replaces the JSON reply with the string stored under its
 * "url" key.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class UploadHeadFaceRequest extends BaseDataRequest {

    /** Whether the uploaded picture is the big cover rather than the avatar (the caller's flag). */
    private boolean bigCover;

    public void setBigCover(boolean bigCover) {
        this.bigCover = bigCover;
    }

    public boolean isBigCover() {
        return bigCover;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.xiaokaxiu.com/common/api/upload_headface";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            JsonElement jsonObject = (JsonElement)requestResult.responseData;
            // The reply object must hold a non-null "url" member. Gson's get returns null for an
            // absent key, so getAsString would then throw NullPointerException.
            requestResult.responseData = jsonObject.getAsJsonObject().get("url").getAsString();
        }
    }

}
