/*
 * Sends feedback to the widget feedback endpoint and leaves result handling to the base class,
 * without changing the response data afterwards.
 */
package com.yixia.xiaokaxiu.requests.voice;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * 意见反馈请求
 */
public class FeedBackRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.voiceapp.example/widget/api/feedback";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();

		if (!requestResult.isResponseSuccess()) {

		}
	}

}
