/*
 * Loads a member's profile and, on success, replaces the reply with a map. The map holds the
 * MemberModel under "member" and, when it can be built from the "ext" object, an ExtUserInfoModel
 * under "extInfo".
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.util.Utils;
import com.yixia.xiaokaxiu.model.ExtUserInfoModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.HashMap;
import java.util.Map;

public class GetMemberRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/get_member_info";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();

		if (requestResult.isResponseSuccess()) {
			JsonElement jsonObject = (JsonElement) requestResult.responseData;
			Map<String, Object> map = new HashMap<String, Object>();
			// Parsed outside the try, so a failure here propagates and responseData is left
			// untouched.
			MemberModel memberModel = MemberModel.initWithDataDic(jsonObject.getAsJsonObject());
			map.put("member", memberModel);
			// Any failure reading or parsing "ext" only leaves the "extInfo" key out. The map is
			// still stored, so map.get("extInfo") may return null.
			try {
				JsonObject extInfo = Utils.getObjectFromJson(jsonObject.getAsJsonObject(), "ext");
				ExtUserInfoModel extUserInfoMode = (ExtUserInfoModel) ExtUserInfoModel.initWithDataDic(extInfo);
				map.put("extInfo", extUserInfoMode);
			} catch (Exception e) {
				// ignore
			}
			requestResult.responseData = map;
		}
	}
}
