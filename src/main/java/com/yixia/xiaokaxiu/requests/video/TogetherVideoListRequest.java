/*
 * Fetches the videos taken for one compare. After a successful response, it converts every object
 * in the response's list array into a VideoModel and replaces the JSON in
 * requestResult.responseData with that List, in server order.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: TogetherVideoListRequest <br/>
 * Function: 指定合拍的拍客列表 <br/>
 *
 */
public class TogetherVideoListRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/compare/api/video_compare_list";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if(requestResult.isResponseSuccess()) {
			List<VideoModel> listData = new ArrayList<VideoModel>();
            JsonElement responseObject = (JsonElement) requestResult.responseData;
            // Each list element must be a JSON object; an empty array stores an empty List.
            JsonArray objects = responseObject.getAsJsonObject().getAsJsonArray("list");
            for (JsonElement element : objects) {
                VideoModel model = VideoModel.initWithDataDic(element.getAsJsonObject());
                listData.add(model);
            }
            requestResult.responseData = listData;
		}
	}

}
