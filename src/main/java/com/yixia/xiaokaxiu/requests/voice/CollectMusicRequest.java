/*
 * Calls the widget collect endpoint and leaves result handling to the base class, without changing
 * the response data afterwards.
 */
package com.yixia.xiaokaxiu.requests.voice;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * 收藏音乐请求
 */
public class CollectMusicRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.voiceapp.example/widget/api/collect";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();

		if (!requestResult.isResponseSuccess()) {

		}
	}

}
