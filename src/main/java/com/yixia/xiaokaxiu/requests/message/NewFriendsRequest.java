/*
 * Fetches the member's new followers and, once the response succeeds, converts each entry of the
 * payload's "list" array into a NewFriendsModel, replacing requestResult.responseData with the
 * resulting List.
 */
package com.yixia.xiaokaxiu.requests.message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.NewFriendsModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsRequest extends BaseDataRequest{
	
	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/message/api/get_member_new_fans";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			List<NewFriendsModel> listData = new ArrayList<NewFriendsModel>();
			JsonElement responseData = (JsonElement) requestResult.responseData;
			JsonArray listJA = responseData.getAsJsonObject().get("list").getAsJsonArray();
			for (JsonElement jE : listJA) {
				// No cast is needed here, since NewFriendsModel.initWithDateDic already returns
				// that type.
				NewFriendsModel dm = NewFriendsModel.initWithDateDic(jE.getAsJsonObject());
				listData.add(dm);
			}
			requestResult.responseData = listData;
		}
	}
}
