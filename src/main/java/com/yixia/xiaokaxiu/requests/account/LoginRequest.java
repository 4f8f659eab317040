/*
 * Sends the login call and, on success, replaces the JSON reply with the MemberModel parsed from
 * it, so callers cast responseData to MemberModel. On failure, responseData keeps whatever the
 * base class set.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class LoginRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/login";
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
