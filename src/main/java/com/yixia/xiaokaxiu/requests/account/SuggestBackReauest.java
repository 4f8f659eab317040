/*
 * Supplies the feedback endpoint; the override only delegates, so the result is whatever the base
 * class leaves in requestResult.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * 
 * 功能：意见反馈请求
 * 
 */
public class SuggestBackReauest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return  "https://api.xiaokaxiu.com/widget/api/feedback";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}

}
