/*
 * Fetches the music index. The raw JSON is cached on success, and that cache is used when the
 * request fails. Either way, the JSON array is parsed into VoiceIndexModel entries, each holding
 * its own labels, plus one flat list of all labels, and the two are returned together in a map.
 */
package com.yixia.xiaokaxiu.requests.voice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.libs.android.cache.BaseDataCacheManager;
import com.yixia.xiaokaxiu.model.VoiceIndexModel;
import com.yixia.xiaokaxiu.model.VoiceLabelModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicIndexRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.voiceapp.example/music/api/get_music_index";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();

		if (requestResult.isResponseSuccess()) {
			// The raw JSON is cached before parsing, because processResponseData overwrites
			// responseData with a map.
			BaseDataCacheManager.getSharedInstance().addObject("music_index_json", (JsonElement) requestResult.responseData);
			processResponseData();
		} else {
			// 请求失败时使用缓存的数据
			if (BaseDataCacheManager.getSharedInstance().getCachedString("music_index_json") != null) {
				// The cached JSON is restored into responseData so that the same parser can run on
				// it.
				requestResult.responseData = BaseDataCacheManager.getSharedInstance().getCachedObject("music_index_json", JsonElement.class);
				processResponseData();
			} else {
				// With neither a successful response nor a cache entry, callers get null as the
				// response data.
				requestResult.responseData = null;
			}
		}
	}
	
	private void processResponseData() {
		List<VoiceLabelModel> voiceLabList = new ArrayList<VoiceLabelModel>();
		List<VoiceIndexModel> musicIndexList = new ArrayList<VoiceIndexModel>();
		JsonElement responseObject = (JsonElement) requestResult.responseData;
	    JsonArray objects = responseObject.getAsJsonArray();
	    
	    for (JsonElement jsonElement : objects) {
	    	VoiceIndexModel resultModel = VoiceIndexModel.initWithDataDic(jsonElement.getAsJsonObject());
	    	resultModel.mListVoiceLab = getVoiceLabels(jsonElement);
	    	musicIndexList.add(resultModel);
			// Labels are gathered across all entries in order, so two entries with 2 and 3 labels
			// give a flat list of 5.
			voiceLabList.addAll(getVoiceLabels(jsonElement));
		}
	    
	    // Callers read the result through the keys "music_index_list" and "music_lab_list".
	    Map<String, Object> result = new HashMap<String, Object>();
		result.put("music_index_list", musicIndexList);
		result.put("music_lab_list", voiceLabList);
		requestResult.responseData = result;
	}
	
	private List<VoiceLabelModel> getVoiceLabels(JsonElement jsonElement){
		List<VoiceLabelModel> listData = new ArrayList<VoiceLabelModel>();
		// Each index entry must be a JSON object with a "label" array of objects.
		JsonArray labelObjects = jsonElement.getAsJsonObject().getAsJsonArray("label");

        for (JsonElement labelObject : labelObjects) {
            VoiceLabelModel labelModel = VoiceLabelModel.initWithDataDic(labelObject.getAsJsonObject());
            listData.add(labelModel);
        }

        return listData;
	}

}
