package com.yixia.xiaokaxiu.requests.video;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class AddAttentionRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/member/api/follow_friends";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}
}
