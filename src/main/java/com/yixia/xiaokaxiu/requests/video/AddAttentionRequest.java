package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class AddAttentionRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/member/api/follow_friends";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}

	/**
	 * The follow state that the response gives for the member: "isfocus" of the data object, of the
	 * member's entry under its id, or of its row in a list; -1 when the response has none.
	 */
	public static int parseFocusState(JsonElement data, long memberId) {
		if (data == null || data.isJsonNull()) {
			return -1;
		}
		if (data.isJsonObject()) {
			JsonObject object = data.getAsJsonObject();
			if (object.has("isfocus")) {
				return object.get("isfocus").getAsInt();
			}
			String key = String.valueOf(memberId);
			if (object.has(key)) {
				return parseFocusState(object.get(key), memberId);
			}
			return object.has("list") ? parseFocusState(object.get("list"), memberId) : -1;
		}
		if (data.isJsonArray()) {
			JsonArray rows = data.getAsJsonArray();
			for (JsonElement row : rows) {
				if (row.isJsonObject() && row.getAsJsonObject().has("memberid")
						&& row.getAsJsonObject().get("memberid").getAsLong() == memberId) {
					return parseFocusState(row, memberId);
				}
			}
			return -1;
		}
		return data.getAsJsonPrimitive().isNumber() ? data.getAsInt() : -1;
	}
}
