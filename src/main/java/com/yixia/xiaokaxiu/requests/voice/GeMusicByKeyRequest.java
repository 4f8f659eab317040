/*
 * Queries music by key. After the base class has processed the result, a successful response is
 * parsed, and its raw JSON is replaced by a list of VoiceModel entries.
 */
package com.yixia.xiaokaxiu.requests.voice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class GeMusicByKeyRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.voiceapp.example/music/api/get_music_bykey";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		
		// Parsing runs only on success, so after a failed request callers still see the response
		// data that the base class left there.
		if (requestResult.isResponseSuccess()) {
			processResponseData();
		}
	}
	
	private void processResponseData() {
		List<VoiceModel> voiceModelList = new ArrayList<VoiceModel>();
		JsonElement responseObject = (JsonElement) requestResult.responseData;
	    // The response must be a JSON object with a "list" array, and each element must be an
	    // object that initWithDataDic can read.
	    JsonArray objects = responseObject.getAsJsonObject().getAsJsonArray("list");
	    
	    for (JsonElement jsonElement : objects) {
	    	VoiceModel resultModel = VoiceModel.initWithDataDic(jsonElement.getAsJsonObject());
			voiceModelList.add(resultModel);
		}
	    
		// Callers then cast responseData to a List of VoiceModel, in the same order as the array.
		requestResult.responseData = voiceModelList;
	}

}
