/*
 * Supplies the unbinding endpoint. On success nothing is reshaped, so callers receive responseData
 * as the base class left it and rely only on the success flag.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * @ function：取消绑定微博关系
 * 
 */
public class UnBindWeiboRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/unbind_member_open";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		
		if (requestResult.isResponseSuccess()) {
			JsonElement jsonObject = (JsonElement) requestResult.responseData;
		}
		
	}

}
