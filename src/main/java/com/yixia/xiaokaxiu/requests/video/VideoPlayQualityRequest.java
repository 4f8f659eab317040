/*
 * Points the request at the video-cloud play endpoint and overrides the base class's response type
 * with 1. On success, responseData is left exactly as the base class processing set it.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * ClassName: VideoPlayQualityRequest <br/>
 * Function: 获取最佳化的视频播放 <br/>
 */
public class VideoPlayQualityRequest extends BaseDataRequest {

    @Override
    protected byte getResponseType() {
        return 1;
    }

    @Override
    public String getRequestUrl() {
        return "http://vq.videocloud.example/vq/v2_play.json";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
        }
    }

}
