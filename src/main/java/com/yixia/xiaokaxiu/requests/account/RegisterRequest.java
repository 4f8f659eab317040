/*
 * Sends registration and, on success, swaps the JSON reply for the MemberModel parsed from it.
 * This matches the result shape that LoginRequest produces.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class RegisterRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/mregister";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();

		if (requestResult.isResponseSuccess()) {
			JsonElement jsonObject = (JsonElement) requestResult.responseData;
			requestResult.responseData = MemberModel.initWithDataDic(jsonObject.getAsJsonObject());
		}
	}

}
