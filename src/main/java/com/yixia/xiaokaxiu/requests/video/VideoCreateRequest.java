/*
 * Sends the create-video call. On success, it turns a JSON-object response into a VideoModel
 * stored in requestResult.responseData; any other response body leaves responseData null.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * ClassName: VideoCreateRequest <br/>
 * Function: 视频创建请求对象.
 */
public class VideoCreateRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/create_video";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            try {
                JsonElement responseObject = (JsonElement) requestResult.responseData;
                // A null or non-object body, such as a bare array or string, cannot become a
                // VideoModel, so null is stored instead.
                if (responseObject == null || !responseObject.isJsonObject()) {
                    requestResult.responseData = null;
                } else {
                    VideoModel result = VideoModel.initWithDataDic(responseObject.getAsJsonObject());
                    requestResult.responseData = result;
                }
            } catch (Exception e) {
                // The exception is only printed; if building the VideoModel throws, responseData
                // still holds the raw JSON element.
                e.printStackTrace();
            }
        }
    }

}
