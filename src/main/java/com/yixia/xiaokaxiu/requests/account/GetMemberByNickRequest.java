/*
 * Looks up a member by nickname and, on success, replaces the JSON reply with a MemberModel.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class GetMemberByNickRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/get_member_info_bynick";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		
		if (requestResult.isResponseSuccess()) {
		    // If parsing throws, the assignment below never runs and responseData keeps the
		    // unparsed JsonElement, so callers must check its type before casting to MemberModel.
		    try {
                JsonElement jsonObject = (JsonElement) requestResult.responseData;
                MemberModel memberModel = MemberModel.initWithDataDic(jsonObject.getAsJsonObject());
                requestResult.responseData = memberModel;
            }catch (Exception e) {
		        //ignore
            }
		}
	}

}
