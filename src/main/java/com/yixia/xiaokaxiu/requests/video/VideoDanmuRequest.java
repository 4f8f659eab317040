package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.DanmuModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: VideoDanmuRequest <br/>
 * Function: 视频弹幕 <br/>
 * 
 */
public class VideoDanmuRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api_comment/get_barrage_comments";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            // On success responseData becomes a List<DanmuModel>, one entry per "list" item, in
            // server order.
            List<DanmuModel> listData = new ArrayList<DanmuModel>();
            JsonElement responseObject = (JsonElement) requestResult.responseData;
            // The body must be an object with a "list" array.
            JsonArray objects = responseObject.getAsJsonObject().getAsJsonArray("list");
            for (JsonElement element : objects) {
                DanmuModel Danmu = DanmuModel.initWithDataDic(element.getAsJsonObject());
                listData.add(Danmu);
            }
            requestResult.responseData = listData;
        }
    }
}
