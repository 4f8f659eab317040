/*
 * Fetches duets grouped by the video they were made with. BaseDataRequest's processRequestResult
 * first replaces responseData with the response's "data" element, and this class then turns that
 * element's "list" array into CostarAggregateModel objects.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.CostarAggregateModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/** Duets grouped by the video they were made with; on success responseData is a List of CostarAggregateModel. */
public class CostarAggregateRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/compare/api/get_compare_aggregate";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			List<CostarAggregateModel> listData = new ArrayList<CostarAggregateModel>();
			JsonElement responseObject = (JsonElement) requestResult.responseData;
			// A missing data object or a missing "list" key leaves the list empty instead of
			// failing, so callers still get an empty List.
			if (responseObject != null && responseObject.isJsonObject() && responseObject.getAsJsonObject().has("list")) {
				for (JsonElement element : responseObject.getAsJsonObject().getAsJsonArray("list")) {
					listData.add((CostarAggregateModel) CostarAggregateModel.initWithDataDic(element.getAsJsonObject()));
				}
			}
			// The List replaces the JSON only on success; on failure responseData stays as the
			// base class left it.
			requestResult.responseData = listData;
		}
	}
}
