/*
 * Calls the widget delete_collect endpoint and leaves result handling to the base class, without
 * changing the response data afterwards.
 */
package com.yixia.xiaokaxiu.requests.voice;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class DeleteCollectMusicRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "http://api.voiceapp.example/widget/api/delete_collect";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();

		if (!requestResult.isResponseSuccess()) {

		}
	}

}
