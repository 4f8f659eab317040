/*
 * Supplies the SMS verification-code endpoint; the override adds nothing to the base class's
 * result handling.
 */
package com.yixia.xiaokaxiu.requests.account;

import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * @ function：发送短信验证码
 * 
 */
public class NoteRequest extends BaseDataRequest {

	@Override
	public String getRequestUrl() {
		return "https://api.xiaokaxiu.com/common/api/send_sms";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
	}

}
