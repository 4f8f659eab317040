/*
 * Fetches a page of comments and, after a successful response, replaces requestResult.responseData
 * with a List of CommentModel built from each object of the payload's "list" array.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.CommentModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class CommentRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/comment/api/get_comments";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			List<CommentModel> listData = new ArrayList<CommentModel>();
			JsonElement responseData = (JsonElement) requestResult.responseData;
			JsonArray listJA = responseData.getAsJsonObject().getAsJsonArray("list");
			for (JsonElement jE : listJA) {
				// Each element must be a JSON object, otherwise getAsJsonObject throws
				// IllegalStateException and the whole conversion stops.
				CommentModel dm = (CommentModel) CommentModel.initWithDataDic(jE.getAsJsonObject());
				listData.add(dm);
			}
			requestResult.responseData = listData;
		}
	}
}
