/*
 * Fetches popular compare entries and, after a successful response, converts each object in the
 * payload's "list" array into a TogetherModel, replacing requestResult.responseData with the
 * resulting List.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.TogetherModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class HotTogetherRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/compare/api/get_hot_compare";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			List<TogetherModel> listData = new ArrayList<TogetherModel>();
			JsonElement responseData = (JsonElement) requestResult.responseData;
			// Requires the "list" key to hold an array; an empty array leaves the list empty.
			JsonArray compareListJA = responseData.getAsJsonObject().get("list").getAsJsonArray();
			for (JsonElement jE : compareListJA) {
				TogetherModel dm = TogetherModel.initWithDateDic(jE.getAsJsonObject());
				listData.add(dm);
			}
			requestResult.responseData = listData;
		}
	}
}
