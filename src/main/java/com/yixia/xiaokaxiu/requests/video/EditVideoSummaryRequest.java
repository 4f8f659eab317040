/*
 * Updates a video's description; only the endpoint address is supplied here, and result handling
 * stays with the base request.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class EditVideoSummaryRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/video/api/update_video_desc";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}
}
