package com.yixia.xiaokaxiu.requests.video;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class DelAttentionRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/member/api/cancle_follow";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}
}
