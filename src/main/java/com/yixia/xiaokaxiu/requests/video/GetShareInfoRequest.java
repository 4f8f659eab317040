/*
 * Fetches a video's share information and, on success, replaces requestResult.responseData with a
 * ShareModel built from the "share_video" object, or with null when that object is absent.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class GetShareInfoRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/video/api/get_shareinfo";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			JsonElement responseData = (JsonElement) requestResult.responseData;
			// Four guards: the payload is present and not JSON null, and "share_video" is present
			// and not JSON null; for example, {"share_video": null} fails the last guard and sets
			// null.
			if (responseData != null && !responseData.isJsonNull() && responseData.getAsJsonObject().get("share_video") !=null && !responseData.getAsJsonObject().get("share_video").isJsonNull())
			{
				JsonObject infoJO = responseData.getAsJsonObject().getAsJsonObject("share_video");
				ShareModel dm = (ShareModel) ShareModel.initWithDataDic(infoJO);
				requestResult.responseData = dm;
			}
			else
			{
				requestResult.responseData = null;
			}
		}
	}

}
