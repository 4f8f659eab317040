/*
 * Fetches hot videos from the music API. On success, the raw JSON is replaced by a list of
 * VideoModel objects parsed from the response object's "list" array.
 */
package com.yixia.xiaokaxiu.requests.voice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class MusicHotVideoRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.voiceapp.example/music/api/get_hot_video";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		
		if (requestResult.isResponseSuccess()) {
			List<VideoModel> listData = new ArrayList<VideoModel>();
			JsonElement responseObject = (JsonElement) requestResult.responseData;
		    // Each element of "list" must be a JSON object, and the resulting list keeps the order
		    // of the array.
		    JsonArray objects = responseObject.getAsJsonObject().getAsJsonArray("list");
		    
		    for (JsonElement jsonElement : objects) {
		    	VideoModel resultModel = VideoModel.initWithDataDic(jsonElement.getAsJsonObject());
				listData.add(resultModel);
			}
		    
			// On failure this block is skipped, so the response data stays as the base class left
			// it.
			requestResult.responseData = listData;
		}
	}

}
