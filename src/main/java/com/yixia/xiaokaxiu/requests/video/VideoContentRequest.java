/*
 * Fetches one video's details. On success, it replaces responseData with a Map that holds the
 * VideoModel under "video" and a List of at most six MemberModel entries under "memberList", taken
 * from the front of the response's memberlist array.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * ClassName: VideoContentRequest <br/>
 * Function: 指定id的视频信息. <br/>
 * 
 */
public class VideoContentRequest extends BaseDataRequest {

    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/video/api/get_video";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            JsonElement responseObject = (JsonElement) requestResult.responseData;
            Map<String, Object> result = new HashMap<String, Object>();
            // The same top-level object supplies both the video fields and the memberlist array.
            VideoModel vmodel = VideoModel.initWithDataDic(responseObject.getAsJsonObject());
            result.put("video", vmodel);
            JsonArray jsonArray = responseObject.getAsJsonObject().get("memberlist").getAsJsonArray();
            List<MemberModel> memberList = new ArrayList<MemberModel>();
            // The counter starts at 1 and goes up after each add, and the loop stops once it
            // passes 6. After the sixth add it reaches 7 and breaks, so at most six members are
            // kept, and fewer if the array is shorter.
            int maxmemberlist = 1;
            for (JsonElement je : jsonArray) {
                MemberModel mmodel = MemberModel.initWithDataDic(je.getAsJsonObject());
                memberList.add(mmodel);
                maxmemberlist++;
                if (maxmemberlist > 6) {
                    break;
                }
            }
            result.put("memberList", memberList);
            // Callers must read responseData as a Map with the keys video and memberList rather
            // than as a model or a list.
            requestResult.responseData = result;
        }
    }
}
