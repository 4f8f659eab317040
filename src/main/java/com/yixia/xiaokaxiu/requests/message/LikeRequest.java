/*
 * Fetches praises on the member's videos and turns a successful payload into a List of LikeModel,
 * one per element of "list", stored back into requestResult.responseData in place of the JSON.
 */
package com.yixia.xiaokaxiu.requests.message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.LikeModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class LikeRequest extends BaseDataRequest{
	
	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/message/api/get_member_video_praises";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			List<LikeModel> listData = new ArrayList<LikeModel>();
			JsonElement responseData = (JsonElement) requestResult.responseData;
			// Each element must be a JSON object; an empty array gives an empty list, not null.
			JsonArray listJA = responseData.getAsJsonObject().get("list").getAsJsonArray();
			for (JsonElement jE : listJA) {
				LikeModel dm = (LikeModel) LikeModel.initWithDateDic(jE.getAsJsonObject());
				listData.add(dm);
			}
			requestResult.responseData = listData;
		}
	}
}
