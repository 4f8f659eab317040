/*
 * Calls the logout endpoint. On success it only writes a log line, leaving responseData as the
 * base class set it.
 */
package com.yixia.xiaokaxiu.requests.account;

import android.util.Log;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class LogoutRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/member/api/logout";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		
		if (requestResult.isResponseSuccess()) {
			Log.e("test", "logout success");
		}
	}

}
