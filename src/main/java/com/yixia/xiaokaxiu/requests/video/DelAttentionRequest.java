package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class DelAttentionRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/member/api/cancle_follow";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}

	/** The follow state after the unfollow: "isfocus" of the response data, -1 when it has none. */
	public static int parseFocusState(JsonElement data) {
		if (data != null && data.isJsonObject() && data.getAsJsonObject().has("isfocus")) {
			return data.getAsJsonObject().get("isfocus").getAsInt();
		}
		return -1;
	}
}
