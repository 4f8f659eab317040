/*
 * Fetches recent videos and converts the list array of a successful response into VideoModel
 * objects. An entry with a positive eventid is also parsed as an EventModel from the same JSON
 * object, attached to its video and marked with type 1. The resulting List replaces the raw JSON
 * in requestResult.responseData.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.libs.android.utils.SXStringUtils;
import com.yixia.util.Utils;
import com.yixia.xiaokaxiu.model.EventModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: NewVideoRequest <br/>
 * Function: 最近视频. <br/>
 */
public class NewVideoRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/get_new_videos";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            List<VideoModel> listData = new ArrayList<VideoModel>();
            JsonElement responseObject = (JsonElement) requestResult.responseData;
            JsonArray objects = responseObject.getAsJsonObject().getAsJsonArray("list");
            for (JsonElement element : objects) {
                VideoModel model = VideoModel.initWithDataDic(element.getAsJsonObject());
                
                // Reads eventid as a string from the same element that built the video, so the
                // video and event fields share one JSON object.
                String eventid = Utils.getValueFromJson(element.getAsJsonObject(), "eventid");
                
                // A null eventid, or one that converts to 0 or below, leaves the model as
                // VideoModel built it; for example "42" gives 42 > 0 and takes this branch.
                if(eventid != null && SXStringUtils.toLong(eventid) > 0) {
                	model.setType(1);
                	 EventModel eventmodel = EventModel.initWithDataDic(element.getAsJsonObject());
                	 model.setEventmodel(eventmodel);
                }
                
                listData.add(model);
            }
            // The stored List keeps server order and mixes plain videos with event entries, which
            // are told apart by their type.
            requestResult.responseData = listData;
        }
    }

}
