/*
 * Withdraws a praise from a video; the subclass supplies only the endpoint address, with no result
 * parsing.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class DelPraiseRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/video/api/cancel_praise";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}
}
