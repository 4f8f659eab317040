/*
 * Fetches the details of one music item. On success, the raw JSON object is swapped for a single
 * VoiceModel built from it.
 */
package com.yixia.xiaokaxiu.requests.voice;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class GetMusicInfoRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.voiceapp.example/music/api/get_music_info";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		
		if (requestResult.isResponseSuccess()) {
			JsonElement responseObject = (JsonElement) requestResult.responseData;
			// The whole response object is one record, not a list, so callers cast responseData to
			// VoiceModel.
			VoiceModel vmodel = VoiceModel.initWithDataDic(responseObject.getAsJsonObject());
		    requestResult.responseData = vmodel;
		}
	}
	
}
