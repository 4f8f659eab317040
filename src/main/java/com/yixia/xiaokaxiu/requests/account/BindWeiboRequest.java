/*
 * Supplies the endpoint for binding an open-platform account to the member. On success nothing is
 * reshaped, so callers see responseData as the base class left it and rely on the success flag.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * @ function：绑定微博关系
 */
public class BindWeiboRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/bind_member_open";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		
		if (requestResult.isResponseSuccess()) {
			JsonElement jsonObject = (JsonElement) requestResult.responseData;
		}
	}
}
