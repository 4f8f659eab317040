/*
 * Requests the comments in which the member was mentioned and, once the response succeeds, swaps
 * the JSON payload in requestResult.responseData for a List of AboutMeModel, one per entry of the
 * "list" array, so callers must then read a list rather than JSON.
 */
package com.yixia.xiaokaxiu.requests.message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.AboutMeModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class AboutMeRequest extends BaseDataRequest{
	
	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/message/api/get_at_member_comments";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			List<AboutMeModel> listData = new ArrayList<AboutMeModel>();
			JsonElement responseData = (JsonElement) requestResult.responseData;
			// Needs a "list" array in the data object; an empty array yields an empty list, not
			// null.
			JsonArray listJA = responseData.getAsJsonObject().get("list").getAsJsonArray();
			for (JsonElement jE : listJA) {
				AboutMeModel dm = (AboutMeModel) AboutMeModel.initWithDateDic(jE.getAsJsonObject());
				listData.add(dm);
			}
			requestResult.responseData = listData;
		}
	}
}
