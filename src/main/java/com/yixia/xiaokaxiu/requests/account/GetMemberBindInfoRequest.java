/*
 * Fetches the member's bound open-platform accounts and, on success, turns the JSON reply into a
 * map so callers need not parse JSON. processRequestResult runs the base processing first. Then
 * processResponseData reads requestResult.responseData as a JsonElement, builds WeiboMemberModel
 * items from its "list" array and writes back a map keyed "total" and "weibo_member_list".
 */
package com.yixia.xiaokaxiu.requests.account;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.xiaokaxiu.model.WeiboMemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ function：获取绑定的用户的账户信息
 * 
 */
public class GetMemberBindInfoRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/get_member_bind_info";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			processResponseData();
		}
	}

	private void processResponseData() {

		List<WeiboMemberModel> weiboMemberList = new ArrayList<WeiboMemberModel>();

		JsonElement weiboBindInfo = (JsonElement) requestResult.responseData;

		Log.e("test", "weiboBindInfo==" + weiboBindInfo);

		JsonObject objectFromJson = weiboBindInfo.getAsJsonObject();
		// A missing or JSON-null "total" counts as 0, which skips reading "list" entirely and
		// yields an empty list.
		int total = 0;
		if ((objectFromJson.get("total") != null) && !(objectFromJson.get("total").isJsonNull())) {
			total = objectFromJson.get("total").getAsInt();
		}
		// The list length comes from the array, not from total: total 5 with a two-element "list"
		// gives total 5 and two models. A "list" array of objects must be present whenever total
		// is nonzero.
		if (total != 0) {
            JsonArray asJsonArray = weiboBindInfo.getAsJsonObject().getAsJsonArray("list");
            for (JsonElement jsonElement : asJsonArray) {
                WeiboMemberModel weiboMemberModel = (WeiboMemberModel) WeiboMemberModel.initWithDataDic(jsonElement.getAsJsonObject());
                weiboMemberList.add(weiboMemberModel);
            }
			// Both branches write the same two keys, so callers can always read
			// "weibo_member_list" as a list, which is empty when total is 0.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("total", total);
			map.put("weibo_member_list", weiboMemberList);
			requestResult.responseData = map;
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("total", total);
			map.put("weibo_member_list", weiboMemberList);
			requestResult.responseData = map;
		}

	}
}
