/*
 * Posts feedback to the feedback endpoint; result handling is left entirely to the base request.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class AddFeedBackRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/widget/api/feedback";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}
}
