/*
 * Fetches the comments left for the member and, after a successful response, replaces
 * requestResult.responseData with a List of CommentMessModel built in array order from the
 * payload's "list" entries.
 */
package com.yixia.xiaokaxiu.requests.message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.CommentMessModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class CommentRequest extends BaseDataRequest{
	
	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/message/api/get_member_comments";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		// On failure this method leaves responseData as the base processing set it, so callers
		// must check success before treating it as a List.
		if (requestResult.isResponseSuccess()) {
			List<CommentMessModel> listData = new ArrayList<CommentMessModel>();
			JsonElement responseData = (JsonElement) requestResult.responseData;
			JsonArray listJA = responseData.getAsJsonObject().get("list").getAsJsonArray();
			for (JsonElement jE : listJA) {
				CommentMessModel dm = (CommentMessModel) CommentMessModel.initWithDateDic(jE.getAsJsonObject());
				listData.add(dm);
			}
			requestResult.responseData = listData;
		}
	}
}
