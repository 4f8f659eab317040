/*
 * Saves profile edits and, on success, returns a map of "member" and an optional "extInfo". It
 * also refreshes the cached signed-in member and calls loginApp.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.cache.BaseDataCacheManager;
import com.yixia.util.Utils;
import com.yixia.xiaokaxiu.Application;
import com.yixia.xiaokaxiu.model.ExtUserInfoModel;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * @ function：修改用户信息  
 * 
 */
public class UpdateUserRequest extends BaseDataRequest {
	
	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/modify_member";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		
		if (requestResult.isResponseSuccess()) {
			JsonElement jsonObject = (JsonElement)requestResult.responseData;
            Map<String, Object> map = new HashMap<String, Object>();
			// Parsed outside the try, so a bad member reply aborts before the map, the cache or
			// loginApp are touched.
			MemberModel memberModel = MemberModel.initWithDataDic(jsonObject.getAsJsonObject());
            map.put("member",memberModel);
            // Any failure with "ext" only omits "extInfo"; the cache update and loginApp still
            // run.
            try {
                JsonObject extInfo = Utils.getObjectFromJson(jsonObject.getAsJsonObject(), "ext");
                ExtUserInfoModel extUserInfoMode = (ExtUserInfoModel) ExtUserInfoModel.initWithDataDic(extInfo);
                map.put("extInfo",extUserInfoMode);
            } catch (Exception e) {
                //ignore
            }
			// The cache receives memberModel itself, not this map. Readers of KEY_LOGIN_USER
			// therefore get a MemberModel, while this request's caller gets a Map.
			requestResult.responseData = map;
			 
			//更新用户信息到内存
			BaseDataCacheManager.getSharedInstance().addObject("KEY_LOGIN_USER", memberModel);
			//更新用户信息到生命周期
            Application application = Application.getSharedInstance();
			application.loginApp();
			
		}
	}
	
}
