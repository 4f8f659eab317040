/*
 * Fetches the rank list and, once the response succeeds, turns each element of the payload's
 * "list" array into a HotBangModel, storing the List in requestResult.responseData instead of the
 * JSON.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.HotBangModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class HotBangRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/member/api/get_rank_list";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			List<HotBangModel> listData = new ArrayList<HotBangModel>();
			JsonElement responseData = (JsonElement) requestResult.responseData;
			// Parsing matches FastHotBangRequest; only the endpoint differs.
			JsonArray listJA = responseData.getAsJsonObject().get("list").getAsJsonArray();
			for (JsonElement jE : listJA) {
				HotBangModel dm = (HotBangModel) HotBangModel.initWithDateDic(jE.getAsJsonObject());
				listData.add(dm);
			}
			requestResult.responseData = listData;
		}
	}
}
