/*
 * Sends a new comment to the comment-creation endpoint, adding no result parsing beyond the base
 * request.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class AddCommentRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/comment/api/create_comment";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}
}
