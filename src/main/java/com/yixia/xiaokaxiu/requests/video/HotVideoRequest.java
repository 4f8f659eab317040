/*
 * Fetches the hot video feed and, on success, swaps requestResult.responseData for a List of
 * VideoModel built from each object of the payload's "list" array, in server order.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

public class HotVideoRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/video/api/get_hot_videos";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			List<VideoModel> listData = new ArrayList<VideoModel>();
			JsonElement responseData = (JsonElement) requestResult.responseData;
			JsonArray listJA = responseData.getAsJsonObject().getAsJsonArray("list");
			for (JsonElement jE : listJA) {
				VideoModel dm = VideoModel.initWithDataDic(jE.getAsJsonObject());
				listData.add(dm);
			}
			// Callers reading responseData after a success must expect this List, not a
			// JsonElement.
			requestResult.responseData = listData;
		}
	}
}
