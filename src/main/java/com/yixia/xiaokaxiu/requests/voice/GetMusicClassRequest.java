/*
 * Fetches music grouped by category. On success, the raw JSON is replaced by a list of
 * VoiceCategoryModel objects, and each category gets the VoiceModel entries parsed from that
 * element's "musiclist" array.
 */
package com.yixia.xiaokaxiu.requests.voice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.VoiceCategoryModel;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class GetMusicClassRequest extends BaseDataRequest {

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
		List<VoiceCategoryModel> voiceCategoryList = new ArrayList<VoiceCategoryModel>();
		JsonElement responseObject = (JsonElement) requestResult.responseData;
	    // The root of this response is itself a JSON array of category objects, not an object with
	    // a "list" key.
	    JsonArray objects = responseObject.getAsJsonArray();
	    
	    for (JsonElement jsonElement : objects) {
	    	VoiceCategoryModel categoryModel = VoiceCategoryModel.initWithDataDic(jsonElement.getAsJsonObject());
	    	@SuppressWarnings("unused")
			List<VoiceModel> voiceModelList = new ArrayList<VoiceModel>();
	    	// The list created just above is replaced by the one getVoiceModelList builds. Each
	    	// category gets its own new list.
	    	voiceModelList = getVoiceModelList(jsonElement);
	    	// The parsed music list is attached to the category model before the category is
	    	// added, so every category in the result carries its entries.
	    	categoryModel.voiceModelList = voiceModelList;
	    	voiceCategoryList.add(categoryModel);
		}
	    
		requestResult.responseData = voiceCategoryList;
	}
	
	private List<VoiceModel> getVoiceModelList(JsonElement jsonElement){
		List<VoiceModel> listData = new ArrayList<VoiceModel>();
		
		// A JSON-null element returns an empty list, so that category ends up with no music
		// entries. The isJsonNull check comes first, which means getAsJsonObject is never reached
		// for a null element.
		if (jsonElement.isJsonNull() || jsonElement.getAsJsonObject().isJsonNull())
			return listData;
		
		// Each entry of "musiclist" must be a JSON object, and the parsed models keep the order of
		// the array.
		JsonArray labelObjects = jsonElement.getAsJsonObject().getAsJsonArray("musiclist");
		
        for (JsonElement labelObject : labelObjects) {
            VoiceModel labelModel = VoiceModel.initWithDataDic(labelObject.getAsJsonObject());
            listData.add(labelModel);
        }

        return listData;
	}

}
