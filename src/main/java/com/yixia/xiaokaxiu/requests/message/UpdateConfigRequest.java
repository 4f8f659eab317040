/*
 * Points at the endpoint that updates the member's configuration; after a successful response it
 * assigns nothing new to requestResult.responseData, so callers see the value the base processing
 * left.
 */
package com.yixia.xiaokaxiu.requests.message;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class UpdateConfigRequest extends BaseDataRequest{
	
	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/member/api/update_member_config";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			JsonElement responseData = (JsonElement) requestResult.responseData;
		}
	}
}
