/*
 * Fetches a page of music from the get_musics_byindex endpoint, expecting an object with a "list"
 * array and a "total" count. On success, both are returned in a map that replaces the raw JSON.
 */
package com.yixia.xiaokaxiu.requests.voice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetMusicRequest extends BaseDataRequest  {

	/**
	 * Set only through the constructor and kept on the request for its holder.
	 */
	public int position;
	
	public GetMusicRequest(int position) {
		this.position = position;
	}
	
	@Override
	public String getRequestUrl() {
		return "http://api.voiceapp.example/music/api/get_musics_byindex";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();

		if (requestResult.isResponseSuccess()) {
			processResponseData();
		}
	}
	
	private void processResponseData() {
		List<VoiceModel> voiceModelList = new ArrayList<VoiceModel>();
		JsonElement responseObject = (JsonElement) requestResult.responseData;
	    // The response must be a JSON object with a "list" array of objects, and the order of the
	    // array is kept.
	    JsonArray objects = responseObject.getAsJsonObject().getAsJsonArray("list");
	    
	    for (JsonElement jsonElement : objects) {
	    	VoiceModel resultModel = VoiceModel.initWithDataDic(jsonElement.getAsJsonObject());
			voiceModelList.add(resultModel);
		}
	    
	    JsonObject resultObject = responseObject.getAsJsonObject();
	    int totalPage = 0;

	    // If "total" is absent or JSON null, the count stays 0. Otherwise it is read as an int, so
	    // "total": 12 gives 12.
	    if (resultObject.get("total") != null && !resultObject.get("total").isJsonNull())
			totalPage = resultObject.get("total").getAsInt();

	    // Callers read the result through the keys "total_page" (an Integer) and "music_list" (a
	    // List of VoiceModel).
	    Map<String, Object> result = new HashMap<String, Object>();
		result.put("total_page", totalPage);
		result.put("music_list", voiceModelList);

		requestResult.responseData = result;

	}

}
