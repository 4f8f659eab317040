/*
 * Resets a forgotten password and, on success, treats the reply as the signed-in member. It parses
 * a MemberModel into responseData, caches it under "KEY_LOGIN_USER", then calls loginApp on the
 * shared Application.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.yixia.libs.android.cache.BaseDataCacheManager;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * @ function：修改密码
 * 
 */
public class UpdatePasswordRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/forget_password";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();

		if (requestResult.isResponseSuccess()) {
			JsonElement jsonObject = (JsonElement) requestResult.responseData;
			// Assigned before caching, so the cache entry and responseData are the same
			// MemberModel object.
			requestResult.responseData = MemberModel.initWithDataDic(jsonObject.getAsJsonObject());

			// 更新用户信息到内存
			BaseDataCacheManager.getSharedInstance().addObject("KEY_LOGIN_USER", requestResult.responseData);
			// 更新用户信息到生命周期
            Application application = Application.getSharedInstance();
			// Runs only on success and only after the cache already holds the new member.
			application.loginApp();
		}
	}

}
