/*
 * Deletes a video through the delete endpoint; this subclass supplies only the address, with no
 * result parsing.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class DelMyVideoRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/video/api/delete_video";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}
}
